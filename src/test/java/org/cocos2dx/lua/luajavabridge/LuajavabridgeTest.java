/*
 * Runs the Lua bridge's static helpers against an AppActivity that start builds and fully sets up
 * before each test. The tests then read the results back through the activity's system services
 * and Robolectric shadows: device details, the clipboard, started activities and download
 * requests. For pictures, the Gallery provider takes the place of the media store, so the test can
 * inspect the files the bridge writes into it and the scan broadcasts that follow.
 */
package org.cocos2dx.lua.luajavabridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.idle;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode means the bitmap that picturesGoToTheGallery creates and compresses is
 * encoded by the real graphics code.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LuajavabridgeTest {
    /**
     * Set anew by start before every test.
     */
    private AppActivity activity;

    /** The host's gallery: each inserted image gets a file of its own, until it is full. */
    public static class Gallery extends ContentProvider {
        static final List<File> files = new ArrayList<File>();
        /**
         * When set, insert refuses the row by answering null.
         */
        static boolean full;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Delete reports no rows and update one row, but neither touches files.
         */
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 1; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            if (full) {
                return null;
            }
            // The name uses the size before adding, so the first insert names gallery0.png and the
            // second gallery1.png. Nothing reaches disk here: the file appears when openFile opens
            // it with a mode whose flags include create, as "w" does.
            files.add(new File(getContext().getCacheDir(), "gallery" + files.size() + ".png"));
            // Gives the index of the file just added, so the first insert answers uri/0 and the
            // second uri/1.
            return ContentUris.withAppendedId(uri, files.size() - 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            // Gives one row whose only value is the file's path, so the projection must name
            // exactly one column; MatrixCursor.addRow throws when the counts differ.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {files.get((int) ContentUris.parseId(uri)).getPath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The id picks the file, and parseMode turns a string such as "w" or "rw" into the
            // open flags.
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)),
                    ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void deviceInfo() {
        assertEquals(1, Luajavabridge.getAppVersionCode());
        assertEquals(Build.MODEL, Luajavabridge.getPhoneMsg());
        assertEquals(Build.VERSION.RELEASE, Luajavabridge.getVersion());
        String devid = Luajavabridge.getDevid();
        // 36 lowercase hex digits and hyphens is the length of a UUID string; the repeat call must
        // give the same value, so the id is kept and not made afresh.
        assertTrue(devid.matches("[-0-9a-f]{36}"));
        assertEquals(devid, Luajavabridge.getDevid());
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("a4:50:46:12:34:56");
        // The MAC is planted in the shadow WifiManager's connection info, which is where
        // getMacAddress must read it from to match.
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("a4:50:46:12:34:56", Luajavabridge.getMacAddress());
        assertTrue(Luajavabridge.getPhoneMemory() > 0);
    }

    @Test
    public void pasteBoardCopiesTheText() {
        Luajavabridge.pasteBoard("invite code 42");
        // The looper is idled before the clipboard is read, so any work pasteBoard posted to the
        // main thread has run.
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite code 42", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void linksGoToTheSystem() {
        Luajavabridge.openUrl("https://example.com/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
        Luajavabridge.downloadUrl("https://example.com/pack.zip");
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // getRequest(0) is the first request enqueued with the DownloadManager, and its URI must
        // be the one that was passed in.
        assertEquals(Uri.parse("https://example.com/pack.zip"), shadowOf(shadowOf(manager).getRequest(0)).getUri());
    }

    @Test
    public void picturesGoToTheGallery() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 4×3 bitmap encoded as PNG gives a small real image file; PNG ignores the quality
            // of 100.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Luajavabridge.save_pic(png.getPath());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + Gallery.files.get(0).getPath(), scan.getDataString());
        assertTrue(Gallery.files.get(0).length() > 0);
        // Besides the gallery, save_pic leaves exactly one copy in the "seer" folder of external
        // storage.
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "seer").listFiles();
        assertEquals(1, saved.length);

        Luajavabridge.save_pic2(png.getPath());
        // save_pic2 inserts a second gallery row, so files grows to two, and it writes into
        // gallery1.png.
        assertEquals(2, Gallery.files.size());
        assertTrue(Gallery.files.get(1).length() > 0);

        Gallery.full = true; // the picture is still saved, and no scan is asked for
        // Clearing earlier broadcasts lets the emptiness check below see only this call's
        // broadcasts.
        shadowOf(activity.getApplication()).clearBroadcastIntents();
        Luajavabridge.save_pic(png.getPath());
        assertEquals(2, new File(android.os.Environment.getExternalStorageDirectory(), "seer").listFiles().length);
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
    }
}
