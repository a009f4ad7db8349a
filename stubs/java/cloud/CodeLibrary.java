/*
 * Stand-in for the vendor's cloud services: the AC code library download (down_new_aclib.php).
 */
package cloud;

import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers num=n with the SQLite file ir_n.db, built once from the script stubs/aclib/ir_n.sql with
 * Android's SQLite (this server runs inside Robolectric, which supplies it).
 */
final class CodeLibrary {

    private static final File SCRIPTS = new File("stubs/aclib");
    private static final Map<Integer, byte[]> FILES = new HashMap<>();

    static void register(HttpServer server) {
        server.createContext("/smart/down_new_aclib.php", new Handler() {
            @Override
            Reply answer(Request request) throws IOException {
                byte[] db = file(Integer.parseInt(request.field("num")));
                return db == null ? Reply.status(404) : Reply.file(db, "application/octet-stream");
            }
        });
    }

    private static byte[] file(int num) throws IOException {
        byte[] db = FILES.get(num);
        File script = new File(SCRIPTS, "ir_" + num + ".sql");
        if (db == null && script.isFile()) {
            db = build(script);
            FILES.put(num, db);
        }
        return db;
    }

    private static byte[] build(File script) throws IOException {
        File file = File.createTempFile("ir_", ".db");
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            for (String statement : statements(script)) {
                db.execSQL(statement);
            }
        } finally {
            db.close();
        }
        byte[] bytes = Files.readAllBytes(file.toPath());
        SQLiteDatabase.deleteDatabase(file);
        return bytes;
    }

    /** The script's statements, its "--" comment lines left out. */
    private static List<String> statements(File script) throws IOException {
        StringBuilder sql = new StringBuilder();
        for (String line : Files.readAllLines(script.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().startsWith("--")) {
                sql.append(line).append('\n');
            }
        }
        List<String> statements = new ArrayList<>();
        for (String statement : sql.toString().split(";")) {
            if (!statement.trim().isEmpty()) {
                statements.add(statement.trim());
            }
        }
        return statements;
    }
}
