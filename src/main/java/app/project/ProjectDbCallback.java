/*
 * Room open-helper delegate for a database with the single table ProjectEntity. It creates and
 * drops that table and checks the on-disk schema against the expected columns. It also forwards
 * create, open and destructive-migration events to the callbacks registered on the
 * ProjectDatabase_Impl instance. The version given to the parent constructor is 3.
 */
package app.project;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.prilaren.camcorder.project.db.ProjectDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** 负责创建、删除、校验数据库表以及打开数据库时的回调 */
public final class ProjectDbCallback extends RoomOpenHelper.Delegate {
    /** 数据库实例 */
    public final ProjectDatabase_Impl database;

    /**
     * @param database 数据库实例
     */
    public ProjectDbCallback(ProjectDatabase_Impl database) {
        super(3);
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportSQLiteDatabase support) {

        /* ProjectEntity 表 */
        final String sql = "CREATE TABLE IF NOT EXISTS `ProjectEntity` (`id` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `thumbPath` TEXT NOT NULL, `type` INTEGER NOT NULL, `camera` TEXT NOT NULL, `duration` INTEGER NOT NULL, `width` INTEGER NOT NULL, " + "`height` INTEGER NOT NULL, `frame` TEXT NOT NULL, `specialEffect` TEXT NOT NULL, PRIMARY KEY(`id`))";
        // IF NOT EXISTS lets this run on a database that already has the table; all ten columns
        // are NOT NULL, with id as the primary key.
        support.execSQL(sql);

        /* 添加 Room 主表来存储身份哈希值 */
        support.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");

        /* 存储该版本 Room 数据库的身份哈希值 */
        support.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a18d9a6c8df8e97187d5a591b8a02093')");
    }

    @Override
    public final void dropAllTables(SupportSQLiteDatabase support) {
        // The table is dropped first, and then each registered callback is told through
        // onDestructiveMigration; a null callback list skips the notifications.
        support.execSQL("DROP TABLE IF EXISTS `ProjectEntity`");

        final ProjectDatabase_Impl database = this.database;

        if (ProjectDatabase_Impl.callbacksForDropCheck(database) != null) {
            final List<RoomDatabase.Callback> callback = ProjectDatabase_Impl.callbacksForDropCount(database);
            final int size = callback.size();
            for (int index = 0; index < size; index++) {
                final RoomDatabase.Callback ref = ProjectDatabase_Impl.callbacksForDropItem(database).get(index);
                ref.onDestructiveMigration(support);
            }
        }
    }

    @Override
    public final void onCreate(SupportSQLiteDatabase support) {
        final ProjectDatabase_Impl database = this.database;

        // Each registered callback gets onCreate in list order; with no list, nothing is called.
        if (ProjectDatabase_Impl.callbacksForCreateCheck(database) != null) {
            final List<RoomDatabase.Callback> callback = ProjectDatabase_Impl.callbacksForCreateCount(database);
            final int size = callback.size();
            for (int index = 0; index < size; index++) {
                final RoomDatabase.Callback ref = ProjectDatabase_Impl.callbacksForCreateItem(database).get(index);
                ref.onCreate(support);
            }
        }
    }

    @Override
    public final void onOpen(SupportSQLiteDatabase support) {
        final ProjectDatabase_Impl database = this.database;

        // The database is attached and its invalidation tracker initialised before any onOpen
        // callback runs, so every callback runs after both steps.
        ProjectDatabase_Impl.attachDatabase(database, support);
        database.internalInitInvalidationTracker(support);

        if (ProjectDatabase_Impl.callbacksForOpenCheck(database) != null) {
            final List<RoomDatabase.Callback> callback = ProjectDatabase_Impl.callbacksForOpenCount(database);
            final int size = callback.size();
            for (int index = 0; index < size; index++) {
                final RoomDatabase.Callback ref = ProjectDatabase_Impl.callbacksForOpenItem(database).get(index);
                ref.onOpen(support);
            }
        }
    }

    @Override
    public final void onPostMigrate(SupportSQLiteDatabase support) {

    }

    @Override
    public final void onPreMigrate(SupportSQLiteDatabase support) {
        // FTS sync triggers are dropped before any migration steps run.
        DBUtil.dropFtsSyncTriggers(support);
    }

    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase support) {

        /* 所有字段 */
        final HashMap<String, TableInfo.Column> column = new HashMap<>(10);

        // The arguments are name, SQL type, not-null flag and primary-key position; only id has
        // position 1, matching PRIMARY KEY(`id`) in createAllTables.
        column.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        column.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
        column.put("thumbPath", new TableInfo.Column("thumbPath", "TEXT", true, 0, null, 1));
        column.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        column.put("camera", new TableInfo.Column("camera", "TEXT", true, 0, null, 1));
        column.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        column.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
        column.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, 1));
        column.put("frame", new TableInfo.Column("frame", "TEXT", true, 0, null, 1));
        column.put("specialEffect", new TableInfo.Column("specialEffect", "TEXT", true, 0, null, 1));

        /* 所有外键 */
        final HashSet<TableInfo.ForeignKey> fk = new HashSet<>(0);

        /* 索引表 */
        final HashSet<TableInfo.Index> index = new HashSet<>(0);

        // The expected table lists no foreign keys and no indices; it is compared with what
        // TableInfo.read finds in the open database.
        final TableInfo info = new TableInfo("ProjectEntity", column, fk, index);
        final TableInfo read = TableInfo.read(support, "ProjectEntity");

        // Any difference fails validation with a message showing the expected and the found table;
        // a match returns a valid result with no message.
        if (!info.equals(read)) return new RoomOpenHelper.ValidationResult(false, "ProjectEntity(com.prilaren.camcorder.project.room.ProjectEntity).\n Expected:\n" + info + "\n Found:\n" + read);
        else return new RoomOpenHelper.ValidationResult(true, null);
    }
}
