package com.bravalia.justaminute.res

import com.bravalia.justaminute.R

/**
 * The drawables that the face renderer, its animation cache and the preset cards draw from code:
 * bitmaps (the weather icons all of one size) and the animated GIF of the fitness goal.
 */
object PresetDrawables {
    val DEFAULT = R.raw.face_fitness_goal_animation
    val batteryPhone = R.drawable.face_battery_phone
    val batteryPhoneCharging = R.drawable.face_battery_phone_charging
    val batteryWatch = R.drawable.face_battery_watch
    val batteryWatchCharging = R.drawable.face_battery_watch_charging
    val fitness = R.drawable.face_fitness
    val weatherClearDay = R.drawable.face_weather_clear_day
    val weatherClearNight = R.drawable.face_weather_clear_night
    val weatherRain = R.drawable.face_weather_rain
    val weatherSnow = R.drawable.face_weather_snow
    val weatherSleet = R.drawable.face_weather_sleet
    val weatherWind = R.drawable.face_weather_wind
    val weatherFog = R.drawable.face_weather_fog
    val weatherCloudy = R.drawable.face_weather_cloudy
    val weatherPartlyCloudyDay = R.drawable.face_weather_partly_cloudy_day
    val weatherPartlyCloudyNight = R.drawable.face_weather_partly_cloudy_night
    val weatherNone = R.drawable.face_weather_none
    val weatherClearDayAmbient = R.drawable.face_weather_clear_day_ambient
    val weatherClearNightAmbient = R.drawable.face_weather_clear_night_ambient
    val weatherRainAmbient = R.drawable.face_weather_rain_ambient
    val weatherSnowAmbient = R.drawable.face_weather_snow_ambient
    val weatherSleetAmbient = R.drawable.face_weather_sleet_ambient
    val weatherWindAmbient = R.drawable.face_weather_wind_ambient
    val weatherFogAmbient = R.drawable.face_weather_fog_ambient
    val weatherCloudyAmbient = R.drawable.face_weather_cloudy_ambient
    val weatherPartlyCloudyDayAmbient = R.drawable.face_weather_partly_cloudy_day_ambient
    val weatherPartlyCloudyNightAmbient = R.drawable.face_weather_partly_cloudy_night_ambient
    val weatherNoneAmbient = R.drawable.face_weather_none_ambient
    val star = R.drawable.preset_star
    val trash = R.drawable.preset_trash
    val download = R.drawable.preset_download
    val check = R.drawable.preset_check
    val ex = R.drawable.preset_ex
}
