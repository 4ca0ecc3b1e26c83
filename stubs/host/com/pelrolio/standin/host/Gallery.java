package com.pelrolio.standin.host;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's photo gallery (stubs/host): the pictures of its media store
 * (content://media/external/images/media/ID, whose _data column names the file) and the app that
 * picks one when another app asks for a picture (ACTION_GET_CONTENT image/*, through the system's
 * chooser).
 */
public final class Gallery {

    private static final List<String> PICTURES = new ArrayList<>();

    private Gallery() {
    }

    /** The phone has the gallery and the chooser that offers it; its media store starts empty. */
    public static void install(Application app) {
        PICTURES.clear();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ComponentName chooser = new ComponentName("com.android.intentresolver", "com.android.intentresolver.ChooserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter choose = new IntentFilter(Intent.ACTION_CHOOSER);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, choose);
    }

    /** Whether the intent asks for a picture, itself or through the chooser. */
    public static boolean asks(Intent intent) {
        Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction())
                ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        return asked != null && Intent.ACTION_GET_CONTENT.equals(asked.getAction()) && asked.getType() != null
                && asked.getType().startsWith("image/");
    }

    /** The user picks this file in the gallery: the result data the gallery answers with. */
    public static Intent pick(File file) {
        PICTURES.add(file.getAbsolutePath());
        return new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(PICTURES.size())));
    }

    /** The media store: a picture's _id and _data (its file). */
    public static class Media extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String[] columns = projection != null ? projection : new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            MatrixCursor cursor = new MatrixCursor(columns);
            String id = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : uri.getLastPathSegment();
            int index = id != null && id.matches("\\d+") ? Integer.parseInt(id) - 1 : -1;
            if (index >= 0 && index < PICTURES.size()) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = MediaStore.Images.Media.DATA.equals(columns[i]) ? PICTURES.get(index) : id;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
