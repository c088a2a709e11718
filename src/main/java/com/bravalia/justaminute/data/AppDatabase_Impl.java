/*
 * Room database implementation that creates, validates and opens a SQLite file with three tables:
 * preset groups keyed by name, color presets with an autoincrement id, and a group_and_preset link
 * table keyed by both. createOpenHelper plugs a RoomOpenHelper delegate into the configured helper
 * factory. The delegate creates the tables on first use, checks the stored schema on open and
 * passes lifecycle events to registered callbacks. The invalidation tracker watches the same three
 * tables, and one ColorPresetDao is built lazily and shared.
 */
package com.bravalia.justaminute.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unlocked first check in colorPresetDao sees a fully constructed DAO published
   * by another thread.
   */
  private volatile ColorPresetDao _colorPresetDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 2 is the schema version; the first string after the delegate is the identity hash compared
    // with room_master_table, so it must equal the hash that createAllTables writes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `preset_group` (`name` TEXT NOT NULL, PRIMARY KEY(`name`))");
        // timestamp is the only nullable column, which onValidateSchema mirrors with notNull false
        // for it alone.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `color_presets` (`cpfId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `primaryColor` INTEGER NOT NULL, `secondaryColor` INTEGER NOT NULL, `backgroundColorStyle` TEXT NOT NULL, `backgroundColors` TEXT NOT NULL, `timestamp` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `group_and_preset` (`groupName` TEXT NOT NULL, `colorPresetFlatId` INTEGER NOT NULL, PRIMARY KEY(`groupName`, `colorPresetFlatId`))");
        // The composite key only speeds lookups that start with groupName, so this index covers
        // lookups by preset id.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_and_preset_colorPresetFlatId` ON `group_and_preset` (`colorPresetFlatId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id with INSERT OR REPLACE keeps a single row, so the hash is overwritten
        // rather than duplicated.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f07b4c6699f717c82bcd2076fe02ef6a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity tables are dropped; room_master_table stays and its hash is rewritten
        // when the tables are created again.
        _db.execSQL("DROP TABLE IF EXISTS `preset_group`");
        _db.execSQL("DROP TABLE IF EXISTS `color_presets`");
        _db.execSQL("DROP TABLE IF EXISTS `group_and_preset`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialized before user onOpen callbacks run, so
        // queries they issue find both ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each table check builds the expected columns, foreign keys and indices, reads the live
        // definition with TableInfo.read and returns at the first mismatch, so later tables go
        // unchecked; the message holds both Expected and Found.
        final HashMap<String, TableInfo.Column> _columnsPresetGroup = new HashMap<String, TableInfo.Column>(1);
        // Arguments are name, type, notNull, primary-key position (0 for none), default value and
        // creation source.
        _columnsPresetGroup.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPresetGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPresetGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPresetGroup = new TableInfo("preset_group", _columnsPresetGroup, _foreignKeysPresetGroup, _indicesPresetGroup);
        final TableInfo _existingPresetGroup = TableInfo.read(_db, "preset_group");
        if (!_infoPresetGroup.equals(_existingPresetGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "preset_group(com.bravalia.justaminute.data.PresetGroup).\n"
                  + " Expected:\n" + _infoPresetGroup + "\n"
                  + " Found:\n" + _existingPresetGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsColorPresets = new HashMap<String, TableInfo.Column>(6);
        _columnsColorPresets.put("cpfId", new TableInfo.Column("cpfId", "INTEGER", true, 1, null, 1));
        _columnsColorPresets.put("primaryColor", new TableInfo.Column("primaryColor", "INTEGER", true, 0, null, 1));
        _columnsColorPresets.put("secondaryColor", new TableInfo.Column("secondaryColor", "INTEGER", true, 0, null, 1));
        _columnsColorPresets.put("backgroundColorStyle", new TableInfo.Column("backgroundColorStyle", "TEXT", true, 0, null, 1));
        _columnsColorPresets.put("backgroundColors", new TableInfo.Column("backgroundColors", "TEXT", true, 0, null, 1));
        _columnsColorPresets.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColorPresets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColorPresets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColorPresets = new TableInfo("color_presets", _columnsColorPresets, _foreignKeysColorPresets, _indicesColorPresets);
        final TableInfo _existingColorPresets = TableInfo.read(_db, "color_presets");
        if (!_infoColorPresets.equals(_existingColorPresets)) {
          return new RoomOpenHelper.ValidationResult(false, "color_presets(com.bravalia.justaminute.data.ColorPresetFlat).\n"
                  + " Expected:\n" + _infoColorPresets + "\n"
                  + " Found:\n" + _existingColorPresets);
        }
        final HashMap<String, TableInfo.Column> _columnsGroupAndPreset = new HashMap<String, TableInfo.Column>(2);
        _columnsGroupAndPreset.put("groupName", new TableInfo.Column("groupName", "TEXT", true, 1, null, 1));
        // Positions 1 and 2 fix the key order (groupName, colorPresetFlatId); swapping them would
        // no longer match the table on disk.
        _columnsGroupAndPreset.put("colorPresetFlatId", new TableInfo.Column("colorPresetFlatId", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroupAndPreset = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroupAndPreset = new HashSet<TableInfo.Index>(1);
        // Name, non-unique flag and ASC order must match the CREATE INDEX statement, or validation
        // fails.
        _indicesGroupAndPreset.add(new TableInfo.Index("index_group_and_preset_colorPresetFlatId", false, Arrays.asList("colorPresetFlatId"), Arrays.asList("ASC")));
        final TableInfo _infoGroupAndPreset = new TableInfo("group_and_preset", _columnsGroupAndPreset, _foreignKeysGroupAndPreset, _indicesGroupAndPreset);
        final TableInfo _existingGroupAndPreset = TableInfo.read(_db, "group_and_preset");
        if (!_infoGroupAndPreset.equals(_existingGroupAndPreset)) {
          return new RoomOpenHelper.ValidationResult(false, "group_and_preset(com.bravalia.justaminute.data.GroupAndPreset).\n"
                  + " Expected:\n" + _infoGroupAndPreset + "\n"
                  + " Found:\n" + _existingGroupAndPreset);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f07b4c6699f717c82bcd2076fe02ef6a", "4b03b558f06c7b6e9c1514a38a3057ca");
    // config.name selects the database file, and the RoomOpenHelper callback runs create, migrate,
    // validate and open on the helper the factory returns.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table has an FTS shadow table and no view reads these tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "preset_group","color_presets","group_and_preset");
  }

  @Override
  public void clearAllTables() {
    // Deleting and vacuuming block, so a main-thread call is refused here.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Without setTransactionSuccessful, the endTransaction in finally rolls all three deletes
      // back together.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `preset_group`");
      _db.execSQL("DELETE FROM `color_presets`");
      _db.execSQL("DELETE FROM `group_and_preset`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint moves logged pages into the main file before VACUUM shrinks it;
      // VACUUM is skipped while an outer transaction is still open, because SQLite rejects VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ColorPresetDao.class, ColorPresetDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public ColorPresetDao colorPresetDao() {
    // The second check inside the lock stops two threads that both saw null from each building a
    // DAO.
    if (_colorPresetDao != null) {
      return _colorPresetDao;
    } else {
      synchronized(this) {
        if(_colorPresetDao == null) {
          _colorPresetDao = new ColorPresetDao_Impl(this);
        }
        return _colorPresetDao;
      }
    }
  }
}
