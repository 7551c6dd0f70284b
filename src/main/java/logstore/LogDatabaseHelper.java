/*
 * Opens a version-1 SQLite database file named "npth_log.db" through a context wrapped in u_2.
 * When the file is first created, onCreate builds one table: an autoincrement _id key followed by
 * columns taken from a name-to-type map. onUpgrade does nothing.
 */
package logstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.sdk.openadsdk.api.plugin.u_2;

import java.util.HashMap;
import java.util.Set;

import schema.ShaderUniforms;

public final class LogDatabaseHelper extends SQLiteOpenHelper {
    public LogDatabaseHelper(Context context) {
        // The database version is fixed at 1, so onUpgrade is only reached if this number is
        // raised.
        super(new u_2(context), "npth_log.db", (SQLiteDatabase.CursorFactory) null, 1);
    }

    @Override
    // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase db) {
        // The table name is read from uniforms.tableName.
        ShaderUniforms uniforms = new ShaderUniforms(10);
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append((String) uniforms.tableName);
            sb.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
            // HashMap iteration order is unspecified, so the column order in the CREATE statement
            // is not fixed. Each column's type still comes from its own map entry.
            HashMap columns = new HashMap();
            columns.put("path", "TEXT");
            columns.put("insert_time", "INTEGER");
            columns.put("ext1", "TEXT");
            columns.put("ext2", "TEXT");
            for (String column : (Set<String>) columns.keySet()) {
                sb.append(column);
                sb.append(" ");
                sb.append((String) columns.get(column));
                sb.append(",");
            }
            // drop the trailing comma
            sb.delete(sb.length() - 1, sb.length());
            sb.append(")");
            // Any exception while building or running the statement is swallowed. If that happens,
            // the database file exists without the table and no error reaches the caller.
            db.execSQL(sb.toString());
        } catch (Exception unused) {
        }
    }

    /**
     * Empty, so an existing database keeps the schema it was created with.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
