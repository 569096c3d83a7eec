package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shares app files with other apps (the system installer) as content:// URIs. The shareable
 * folders come from the provider's meta-data "android.support.FILE_PROVIDER_PATHS" (an XML of
 * files-path / cache-path / external-files-path / external-cache-path / external-path entries,
 * each with a name and a path); a URI is content://authority/name/relative-path.
 */
public class FileProvider extends ContentProvider {

    private static final String META_DATA = "android.support.FILE_PROVIDER_PATHS";
    /**
     * Holds the parsed roots for each authority in XML order; this map is filled and read only
     * inside the synchronized roots().
     */
    private static final Map<String, Map<String, File>> ROOTS = new LinkedHashMap<>();

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            // The canonical form resolves "..", symlinks and relative parts, so the prefix match
            // below compares real paths.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve " + file);
        }
        String bestName = null;
        String bestRoot = null;
        for (Map.Entry<String, File> e : roots(context, authority).entrySet()) {
            String root = e.getValue().getPath();
            // A root matches when it equals the path or is a parent of it, and the longest match
            // wins; with roots files=/data/app/files and logs=/data/app/files/logs,
            // /data/app/files/logs/a.txt picks logs.
            if ((path.equals(root) || path.startsWith(root + "/"))
                    && (bestRoot == null || root.length() > bestRoot.length())) {
                bestName = e.getKey();
                bestRoot = root;
            }
        }
        if (bestName == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        // Drops the root and its slash, so /data/app/files/logs/a.txt gives "a.txt"; for the root
        // itself, min() keeps the index in range and gives an empty relative part.
        String relative = path.substring(Math.min(path.length(), bestRoot.length() + 1));
        // The name and each segment are percent-encoded, but slashes in the relative part are kept
        // so that fileFor can split it again.
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(bestName) + "/" + Uri.encode(relative, "/")).build();
    }

    private static synchronized Map<String, File> roots(Context context, String authority) {
        Map<String, File> roots = ROOTS.get(authority);
        if (roots != null) {
            return roots;
        }
        roots = new LinkedHashMap<>();
        // The authority must belong to an installed provider whose meta-data points at the path
        // XML.
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("No provider for authority " + authority);
        }
        try (XmlResourceParser parser = info.loadXmlMetaData(context.getPackageManager(), META_DATA)) {
            if (parser == null) {
                throw new IllegalArgumentException("Missing " + META_DATA + " meta-data");
            }
            int type;
            // Every start tag is a candidate; unknown tags and tags without a name are skipped,
            // and a missing path uses the base folder itself.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                File base = base(context, parser.getName());
                String name = parser.getAttributeValue(null, "name");
                String path = parser.getAttributeValue(null, "path");
                if (base != null && !TextUtils.isEmpty(name)) {
                    File dir = TextUtils.isEmpty(path) ? base : new File(base, path);
                    try {
                        // A later entry with the same name replaces the earlier one; the canonical
                        // form is stored when possible so it matches the canonical paths compared
                        // later.
                        roots.put(name, dir.getCanonicalFile());
                    } catch (IOException e) {
                        roots.put(name, dir.getAbsoluteFile());
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse " + META_DATA, e);
        }
        // Cached only after a full parse, so an authority that fails is parsed again on the next
        // call.
        ROOTS.put(authority, roots);
        return roots;
    }

    /**
     * Maps a tag to its base folder; the external folders can be null when storage is unavailable,
     * which drops that entry.
     */
    private static File base(Context context, String tag) {
        switch (tag) {
            case "root-path":
                return new File("/");
            case "files-path":
                return context.getFilesDir();
            case "cache-path":
                return context.getCacheDir();
            case "external-path":
                return Environment.getExternalStorageDirectory();
            case "external-files-path":
                return context.getExternalFilesDir(null);
            case "external-cache-path":
                return context.getExternalCacheDir();
            default:
                return null;
        }
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        String path = uri.getEncodedPath();
        if (path == null) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        // Splits after the leading slash: "/logs/a.txt" gives name "logs" and relative "a.txt",
        // and "/logs" gives an empty relative part.
        int split = path.indexOf('/', 1);
        String name = Uri.decode(path.substring(1, split < 0 ? path.length() : split));
        String relative = split < 0 ? "" : Uri.decode(path.substring(split + 1));
        File root = roots(getContext(), uri.getAuthority()).get(name);
        if (root == null) {
            throw new FileNotFoundException("Unknown root " + name);
        }
        File file = new File(root, relative);
        try {
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        // Guards against relative parts such as "../" climbing out of the shared folder after
        // canonicalization.
        if (!file.getPath().startsWith(root.getPath())) {
            throw new SecurityException("Resolved path leaves the configured root");
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileFor(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        // Without a projection, the name and size columns are returned; any other requested column
        // stays null.
        String[] cols = projection != null ? projection : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        // There is always exactly one row for the single file, even when it does not exist, in
        // which case its size is 0.
        MatrixCursor cursor = new MatrixCursor(cols, 1);
        Object[] row = new Object[cols.length];
        for (int i = 0; i < cols.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(cols[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(cols[i])) {
                row[i] = file.length();
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) {
            // The extension is lower-cased, so "Game.APK" gets the package-archive type; other
            // extensions go to MimeTypeMap, and anything unknown becomes octet-stream.
            String ext = name.substring(dot + 1).toLowerCase();
            if ("apk".equals(ext)) {
                return "application/vnd.android.package-archive";
            }
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mime != null) {
                return mime;
            }
        }
        return "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Mode strings such as "r" or "rw" become open flags, and a missing file surfaces as a
        // FileNotFoundException.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            // Reports the number of removed files: 1 on success, and 0 when the URI does not
            // resolve or deletion fails.
            return fileFor(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
