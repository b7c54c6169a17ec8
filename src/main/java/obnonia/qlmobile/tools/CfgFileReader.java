package obnonia.qlmobile.tools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the app's INI files (.cfg, .ini): "[section]" lines, then "key=value" lines, UTF-8 text
 * whose section and key names may be Chinese. Lines starting with ';' or '#' are comments. A
 * leading UTF-8 byte-order mark, or the single 0xFF byte that a downloaded trade_server.ini starts
 * with, is skipped.
 *
 * new CfgFileReader(context, name) reads the copy bundled in the assets. new CfgFileReader() then
 * load(context, name) reads files/name from the app's files dir, and save() writes it back there
 * after setValue. Missing files read as empty.
 */
public class CfgFileReader {
    private final Map<String, Map<String, String>> sections = new LinkedHashMap<String, Map<String, String>>();
    private Context context;
    private String fileName;

    public CfgFileReader() {
    }

    public CfgFileReader(Context context, String name) {
        parse(open(context, name));
    }

    /** The bundled asset, or null when there is none. */
    public InputStream open(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            Logger.warn("CfgFileReader", "no asset " + name);
            return null;
        }
    }

    /** Reads the whole stream and closes it; null leaves the reader empty. */
    public void parse(InputStream in) {
        sections.clear();
        if (in == null)
            return;
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            data = out.toByteArray();
        } catch (IOException e) {
            Logger.error("CfgFileReader", "read: " + e);
            return;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing left to read
            }
        }
        int start = 0;
        if (data.length >= 3 && (data[0] & 0xff) == 0xEF && (data[1] & 0xff) == 0xBB && (data[2] & 0xff) == 0xBF)
            start = 3;
        else if (data.length >= 1 && (data[0] & 0xff) == 0xFF)
            start = 1;
        String text = new String(data, start, data.length - start, StandardCharsets.UTF_8);

        Map<String, String> section = sectionOf("");
        for (String line : text.split("\r\n|\r|\n")) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith(";") || line.startsWith("#"))
                continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                section = sectionOf(line.substring(1, line.length() - 1).trim());
                continue;
            }
            int eq = line.indexOf('=');
            if (eq > 0)
                section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
    }

    /** Reads files/name of the app's files dir; save() writes back to the same file. */
    public void load(Context context, String name) {
        this.context = context;
        this.fileName = name;
        try {
            parse(new FileInputStream(context.getFileStreamPath(name)));
        } catch (FileNotFoundException e) {
            sections.clear();
        }
    }

    public String getString(String section, String key, String def) {
        Map<String, String> values = sections.get(section);
        String value = values == null ? null : values.get(key);
        return value == null ? def : value;
    }

    /** def when the key is missing or its value is not a whole number. */
    public int getInt(String section, String key, int def) {
        String value = getString(section, key, null);
        if (value == null)
            return def;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void setValue(String section, String key, String value) {
        sectionOf(section).put(key, value);
    }

    public void setValue(String section, String key, int value) {
        setValue(section, key, String.valueOf(value));
    }

    /** Writes the file that load read, in UTF-8. */
    public void save() {
        if (context == null || fileName == null)
            return;
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Map<String, String>> section : sections.entrySet()) {
            if (section.getKey().length() > 0)
                sb.append('[').append(section.getKey()).append("]\n");
            for (Map.Entry<String, String> entry : section.getValue().entrySet())
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.error("CfgFileReader", "save " + fileName + ": " + e);
        }
    }

    private Map<String, String> sectionOf(String name) {
        Map<String, String> section = sections.get(name);
        if (section == null) {
            section = new LinkedHashMap<String, String>();
            sections.put(name, section);
        }
        return section;
    }
}
