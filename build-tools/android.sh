#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here.
#   android.sh classes AAR_DIR OUT_DIR
#       unzips each AAR's classes.jar and libs/*.jar into OUT_DIR (a module's class output)
#   android.sh resources AAR_DIR WORK_DIR MANIFEST RES_DIR ASSETS_DIR R_DIR RES_APK TEST_CLASSES PACKAGE
#       compiles the app's res/ with every AAR's res/ by Debian's aapt into the R classes (the app's and each
#       library package's) and RES_APK, and writes Robolectric's test_config.properties under TEST_CLASSES
set -euo pipefail
mode=$1; shift
case "$mode" in
classes)
    aars=$1 out=$2
    tmp=$(mktemp -d)
    mkdir -p "$out"
    for aar in "$aars"/*.aar; do
        rm -rf "$tmp"/*
        unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
        for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
        done
    done
    rm -rf "$tmp" "$out/module-info.class" "$out"/META-INF/*.SF "$out"/META-INF/*.RSA
    ;;
resources)
    aars=$1 work=$2 manifest=$3 res=$4 assets=$5 rdir=$6 apk=$7 testclasses=$8 package=$9
    rm -rf "$work" "$rdir"
    mkdir -p "$work" "$rdir" "$(dirname "$apk")"
    args=() packages=()
    for aar in "$aars"/*.aar; do
        name=$(basename "$aar" .aar)
        unzip -q -o "$aar" 'res/*' 'AndroidManifest.xml' -d "$work/$name" 2>/dev/null || true
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/$name/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages+=("$pkg")
        if [ -d "$work/$name/res" ] && [ -n "$(ls -A "$work/$name/res")" ]; then
            # aapt 1 does not read three forms that newer AARs use
            find "$work/$name/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
            find "$work/$name/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
            args+=(-S "$work/$name/res")
        fi
    done
    extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$package" | sort -u | paste -sd: -)
    assetargs=()
    [ -d "$assets" ] && assetargs=(-A "$assets")
    aapt package -f -m --auto-add-overlay -M "$manifest" -S "$res" "${args[@]}" "${assetargs[@]}" \
        -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" --extra-packages "$extra" -F "$apk"
    mkdir -p "$testclasses/com/android/tools"
    cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(readlink -f "$apk")
android_merged_manifest=$(readlink -f "$manifest")
android_custom_package=$package
PROPS
    ;;
*)
    echo "usage: android.sh classes|resources ..." >&2; exit 2 ;;
esac
