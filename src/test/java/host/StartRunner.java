/* The host's part (Robolectric stands in for Android here): the start command. Not app code, not a test of it. */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.location.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;
import backend.BackendServer;
import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import smartcity.util.Common;

/**
 * Starts the backend stand-in on loopback, points the app at it, launches cn.welnovel.act.SplashActivity and plays
 * the steps file given by -Dsteps (default src/test/resources/start-steps.txt), printing the screen after each step.
 * Steps (one a line; # starts a comment line, and " # " a note after a step): location LAT LNG CITY | start CLASS
 * [key=value ...] | tap ID [ROW] | tap "TEXT" | press ID [ROW] (a long press) | type ID TEXT | action ID
 * [search|go|send|next|done] (the keyboard's action key) | swipe ID left|right | pull ID down|up |
 * js METHOD ARGS... (the page's script calls the WebView's JavaScript interface) | camera FILE | camera qr TEXT | camera
 * (what the camera app's pictures show) | wifi SSID LEVEL open|locked [PASSWORD] (an access point in the scan) | back |
 * wait MS | show | shot FILE.png (under target/shots/) | bluetooth on|off | beacon UUID MAJOR MINOR ADDRESS (an iBeacon
 * heard by the LE scans running). ID: an id name of R.id; views are looked up in a showing dialog, then a shown
 * pop-up, then the screen.
 * Leading location lines set the device before the splash starts; each names a place for the geocoder. The device
 * speaks Chinese (zh-CN); what the app hands a page's script is printed under the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w480dp-h800dp", shadows = {StartRunner.PlaceGeocoder.class, StartRunner.JoiningWifi.class, StartRunner.PageScripts.class})
public class StartRunner {
    static final int W = 480, H = 800;

    /** One activity on the back stack, and who started it for which request code. */
    static class Frame {
        ActivityController<? extends Activity> c; Activity from; Intent intent; int requestCode = -1;
        Activity act() { return c.get(); }
    }

    private final Deque<Frame> stack = new ArrayDeque<>(); // top first
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private int toasts;
    private String notes = "";
    private Bitmap frame;
    private final List<android.net.wifi.ScanResult> scan = new ArrayList<>();
    private boolean scanning;
    /** What the camera app's next picture shows (camera FILE | camera qr TEXT); null: one solid frame. */
    private static String cameraPicture;

    @Test
    public void start() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("steps", "src/test/resources/start-steps.txt")));
        BackendServer backend = startBackend();
        hostCamera();
        boolean launched = false;
        try {
            for (String raw : lines) {
                String line = raw.replaceFirst("\\s+#(\\s.*)?$", "").trim(); // a note after a step: whitespace, #, whitespace
                if (line.isEmpty() || line.startsWith("#")) continue;
                if (!launched && !line.startsWith("location ")) {
                    launched = true;
                    run("start cn.welnovel.act.SplashActivity");
                }
                run(line);
            }
            if (!launched) run("start cn.welnovel.act.SplashActivity");
        } finally {
            backend.stop();
        }
    }

    private void run(String line) {
        System.out.println("\n> " + line);
        try {
            step(line);
            follow();
        } catch (Throwable e) {
            Throwable t = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
            System.out.println("ERROR " + t);
            for (int i = 0; i < Math.min(8, t.getStackTrace().length); i++) System.out.println("    at " + t.getStackTrace()[i]);
        }
        if (!line.startsWith("show") && !line.startsWith("location")) show();
    }

    private void step(String line) throws Exception {
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "location": location(Double.parseDouble(a[1]), Double.parseDouble(a[2]), rest(line, 3)); break;
            case "start":
                Intent intent = new Intent().setComponent(new ComponentName("cn.welnovel", a[1]));
                for (int i = 2; i < a.length; i++) {
                    String[] kv = a[i].split("=", 2);
                    if (kv[0].endsWith(":int")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
                    else intent.putExtra(kv[0], kv[1]);
                }
                launch(intent, null, -1);
                break;
            case "tap":
                if (a[1].startsWith("\"")) tap(findText(rest(line, 1).replaceAll("^\"|\"$", "")), -1, false);
                else tap(find(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : -1, false);
                break;
            case "press": tap(find(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : -1, true); frames(16); break; // a frame draws what it shows
            case "type": { // a user taps the field (by id, or "by its hint"), then types
                boolean hint = a[1].startsWith("\"");
                String h = hint ? line.substring(line.indexOf('"') + 1, line.indexOf('"', line.indexOf('"') + 1)) : null;
                TextView t = (TextView) (hint ? find(x -> x instanceof TextView && h.equals(String.valueOf(((TextView) x).getHint()))) : find(a[1]));
                if (t == null) throw new IllegalStateException("no visible field hints \"" + h + "\" on " + top().getClass().getName());
                t.requestFocus();
                t.setText(hint ? line.substring(line.indexOf('"', line.indexOf('"') + 1) + 1).trim() : rest(line, 2));
                break;
            }
            case "action": { TextView t = (TextView) find(a[1]); t.onEditorAction(a.length > 2 ? IME.get(a[2]) : imeAction(t)); break; }
            case "swipe": swipe(find(a[1]), "left".equals(a[2])); break;
            case "pull": pull(find(a[1]), "down".equals(a[2])); break;
            case "js": js(a); break;
            case "wifi":
                wifi(a[1], Integer.parseInt(a[2]), "locked".equals(a[3]));
                if (a.length > 4) JoiningWifi.keys.put(a[1], a[4]);
                break;
            case "camera": cameraPicture = a.length < 2 ? null : "qr".equals(a[1]) ? "qr " + rest(line, 2) : a[1]; break;
            case "bluetooth": shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled("on".equals(a[1])); break;
            case "beacon": beacon(a[1], Integer.parseInt(a[2]), Integer.parseInt(a[3]), a[4]); break;
            case "back": back(); break;
            case "wait": waitFor(Long.parseLong(a[1])); break;
            case "show": show(); break;
            case "shot": shot(a[1]); break;
            default: throw new IllegalArgumentException("unknown step: " + a[0]);
        }
    }

    /** tap LIST N: the list's row N (from 0) as a finger would pick it; a view in a list row with no
        click listener of its own picks its row; any other view is clicked. A long press (press) goes the same way with
        long-click listeners: a list row's reaches the list's OnItemLongClickListener (or its context menu), as on a device. */
    private static void tap(View v, int row, boolean press) {
        View c = v;
        while (row < 0 && !listens(v, press) && c.getParent() instanceof View && !(c.getParent() instanceof android.widget.AdapterView)) c = (View) c.getParent();
        android.widget.AdapterView<?> list = row >= 0 ? (android.widget.AdapterView<?>) v
                : c.getParent() instanceof android.widget.AdapterView && !listens(v, press) ? (android.widget.AdapterView<?>) c.getParent() : null;
        if (list == null) { // a finger on a view that takes no click lands on the clickable view around it
            View t = v;
            while (!takes(t, press) && t.getParent() instanceof View) t = (View) t.getParent();
            t = takes(t, press) ? t : v;
            if (!t.isEnabled()) System.out.println("(disabled: the " + (press ? "long press" : "tap") + " does nothing)");
            else if (press) t.performLongClick();
            else t.performClick();
            return;
        }
        int p = row >= 0 ? row : list.getPositionForView(c);
        if (p >= list.getCount()) throw new IllegalStateException("the list has no row " + p + " (" + list.getCount() + " rows)");
        View r = row >= 0 ? list.getChildAt(p - list.getFirstVisiblePosition()) : c;
        if (r != null && listens(r, press)) { if (press) r.performLongClick(); else r.performClick(); return; } // a row with its own listener takes the finger itself
        if (!press) { list.performItemClick(row >= 0 ? null : c, p, list.getItemIdAtPosition(p)); return; }
        android.widget.AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
        if ((l == null || !l.onItemLongClick(list, r, p, list.getItemIdAtPosition(p))) && r != null) list.showContextMenuForChild(r);
    }

    private static boolean listens(View v, boolean press) { return press ? v.hasOnLongClickListeners() : v.hasOnClickListeners(); }

    private static boolean takes(View v, boolean press) { return v.isClickable() || listens(v, press) || press && v.isLongClickable(); }

    private static String rest(String line, int words) {
        String[] parts = line.split("\\s+", words + 1);
        return parts.length > words ? parts[words] : "";
    }

    /** Starts backend.BackendServer (stubs/backend) on a free loopback port and points the app's server setting at it. */
    private BackendServer startBackend() {
        BackendServer server = BackendServer.start(0);
        cn.welnovel.global.Config.URL = "http://127.0.0.1:" + server.port() + "/";
        cn.welnovel.global.Config.GETCAMERAINFO = cn.welnovel.global.Config.URL + "GetCameraInfo.aspx?sn="; // both were read when Config loaded
        Common.URL = cn.welnovel.global.Config.URL + "HolidaySvc.asmx";
        // The device's shared storage is mounted (Robolectric's is not); Config read its state when it loaded.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        cn.welnovel.global.Config.SDFLAG = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        // The device plays any audio it is given (Robolectric's player only knows registered sources).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // The microphone gives 8 kHz 16-bit samples in real time (Robolectric's default returns them at once).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        System.out.println("backend stand-in at " + cn.welnovel.global.Config.URL);
        return server;
    }

    /** The device's camera app (it answers ACTION_IMAGE_CAPTURE and ACTION_VIDEO_CAPTURE) and its gallery: MediaStore's
        images are two pictures taken before the start. */
    private void hostCamera() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = "host.camera";
        ri.activityInfo.name = "host.camera.Camera";
        for (String action : new String[] {MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), ri);
        }
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        for (int i = 1; i <= 2; i++) picture(new File(dcim, "IMG_" + i + ".jpg"), i == 1 ? 0xff3a7bd5 : 0xffe8a33d);
        Gallery.pictures = dcim.listFiles();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The camera app: writes a picture (one solid frame) or a clip to EXTRA_OUTPUT and answers RESULT_OK. */
    private static boolean camera(Intent intent, Activity from) throws Exception {
        boolean photo = MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction());
        if (from == null || !photo && !MediaStore.ACTION_VIDEO_CAPTURE.equals(intent.getAction())) return false;
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File out = output != null ? new File(output.getPath()) : File.createTempFile("camera", ".jpg");
        if (photo && cameraPicture != null && cameraPicture.startsWith("qr ")) qrPicture(out, cameraPicture.substring(3));
        else if (photo && cameraPicture != null) Files.copy(Paths.get(cameraPicture), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        else if (photo) picture(out, 0xff4caf50);
        else try (FileOutputStream o = new FileOutputStream(out)) { o.write(new byte[4096]); } // a clip of blank frames
        System.out.println("(the host's camera app " + (photo ? "took a picture: " : "recorded a clip: ") + (output != null ? out : "a thumbnail in its answer") + ")");
        Intent answer = new Intent(); // with no EXTRA_OUTPUT a camera app answers a small bitmap in "data"
        if (output == null && photo) answer.putExtra("data", Bitmap.createScaledBitmap(BitmapFactory.decodeFile(out.getPath()), 160, 120, true));
        shadowOf(from).receiveResult(intent, Activity.RESULT_OK, answer);
        return true;
    }

    /** The gallery app: a pick of an image (ACTION_PICK, ACTION_GET_CONTENT) answers RESULT_OK with its first picture's
        MediaStore uri. */
    private static boolean gallery(Intent intent, Activity from) {
        boolean pick = Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction());
        if (from == null || !pick || intent.getType() == null || !intent.getType().startsWith("image/")) return false;
        Uri picked = android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        System.out.println("(the host's gallery app picked " + Gallery.pictures[0] + ": " + picked + ")");
        shadowOf(from).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(picked));
        return true;
    }

    /** The music player app: a view of an audio file plays it. */
    private static boolean player(Intent intent) {
        if (!Intent.ACTION_VIEW.equals(intent.getAction()) || intent.getType() == null || !intent.getType().startsWith("audio/")) return false;
        File f = new File(intent.getData().getPath());
        System.out.println("(the host's music player plays " + f + ", " + f.length() + " bytes)");
        return true;
    }

    private static void picture(File f, int color) throws IOException {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, o); }
    }

    /** A picture of a QR code holding the text, as zxing's encoder draws it (black modules on white, a quiet zone). */
    private static void qrPicture(File f, String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 480, 480,
                Map.of(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, o); }
    }

    /** MediaStore's images as the gallery lists them (all, or the one a uri's id names, from 1): the pictures' paths
        (_data; other columns empty). */
    public static class Gallery extends ContentProvider {
        static File[] pictures = new File[0];
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            String id = uri.getLastPathSegment();
            for (File f : id != null && id.matches("\\d+") ? new File[] {pictures[Integer.parseInt(id) - 1]} : pictures) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < row.length; i++) if (MediaStore.MediaColumns.DATA.equals(columns[i])) row[i] = f.getAbsolutePath();
                c.addRow(row);
            }
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    private void location(double lat, double lng, String city) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location l = new Location(p);
            l.setLatitude(lat); l.setLongitude(lng); l.setAccuracy(20);
            l.setTime(System.currentTimeMillis()); l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            Bundle extras = new Bundle();
            extras.putString("city", city); // the Baidu location stand-in reads the city from here
            l.setExtras(extras);
            lm.setProviderEnabled(p, true);
            lm.setLastKnownLocation(p, l);
            lm.simulateLocation(l);
        }
        Address place = new Address(Locale.CHINA);
        place.setLocality(city);
        place.setLatitude(lat);
        place.setLongitude(lng);
        PlaceGeocoder.places.add(place);
    }

    /** An access point the device's Wi-Fi scan finds (open, or locked with WPA2); the scan ends 300 ms later and its
        results are announced once for the access points added until then. */
    private void wifi(String ssid, int level, boolean locked) {
        Application app = RuntimeEnvironment.getApplication();
        scan.add(ShadowScanResult.newInstance(ssid, String.format("02:00:00:00:00:%02x", scan.size() + 1), locked ? "[WPA2-PSK-CCMP][ESS]" : "[ESS]", level, 2412));
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>(scan));
        if (scanning) return;
        scanning = true;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            scanning = false;
            app.sendBroadcast(new Intent(android.net.wifi.WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }, 300);
    }

    /** The device's Wi-Fi joins the network the app enables, as a device near that access point does: it associates,
        checks the key of a locked one named with a password (wifi SSID LEVEL locked PASSWORD), takes an address and
        announces each state. */
    @Implements(android.net.wifi.WifiManager.class)
    public static class JoiningWifi extends ShadowWifiManager {
        static final Map<String, String> keys = new HashMap<>();
        @Implementation @Override protected boolean enableNetwork(int id, boolean others) {
            android.net.wifi.WifiConfiguration c = getWifiConfiguration(id);
            if (!super.enableNetwork(id, others) || c == null || c.SSID == null) return false;
            String ssid = c.SSID.replace("\"", ""), key = keys.get(ssid);
            android.net.wifi.ScanResult ap = null;
            for (android.net.wifi.ScanResult r : getScanResults()) if (ssid.equals(r.SSID)) ap = r;
            if (ap == null) return true; // not in range
            Context app = RuntimeEnvironment.getApplication();
            Intent supplicant = new Intent(android.net.wifi.WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            if (key != null && !("\"" + key + "\"").equals(c.preSharedKey)) {
                app.sendBroadcast(supplicant.putExtra(android.net.wifi.WifiManager.EXTRA_NEW_STATE, (Parcelable) android.net.wifi.SupplicantState.DISCONNECTED)
                        .putExtra(android.net.wifi.WifiManager.EXTRA_SUPPLICANT_ERROR, android.net.wifi.WifiManager.ERROR_AUTHENTICATING));
                return true;
            }
            android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
            ShadowWifiInfo joined = shadowOf(info);
            joined.setSSID(ssid); joined.setBSSID(ap.BSSID); joined.setRssi(ap.level); joined.setNetworkId(id);
            joined.setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
            try { joined.setInetAddress(java.net.InetAddress.getByName("127.0.0.2")); } catch (IOException e) { throw new IllegalStateException(e); }
            setConnectionInfo(info);
            app.sendBroadcast(new Intent(supplicant).putExtra(android.net.wifi.WifiManager.EXTRA_NEW_STATE, (Parcelable) android.net.wifi.SupplicantState.COMPLETED));
            for (android.net.NetworkInfo.DetailedState s : new android.net.NetworkInfo.DetailedState[] {android.net.NetworkInfo.DetailedState.OBTAINING_IPADDR, android.net.NetworkInfo.DetailedState.CONNECTED}) {
                app.sendBroadcast(new Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO,
                        ShadowNetworkInfo.newInstance(s, android.net.ConnectivityManager.TYPE_WIFI, 0, true, s == android.net.NetworkInfo.DetailedState.CONNECTED)));
            }
            System.out.println("(the device joined " + ssid + ")");
            return true;
        }

        /** Forgetting the network the device is on leaves it, as a device does. */
        @Implementation @Override protected boolean removeNetwork(int id) {
            android.net.wifi.WifiInfo joined = getConnectionInfo();
            if (id != -1 && joined != null && joined.getNetworkId() == id) {
                setConnectionInfo(ShadowWifiInfo.newInstance());
                Context app = RuntimeEnvironment.getApplication();
                app.sendBroadcast(new Intent(android.net.wifi.WifiManager.SUPPLICANT_STATE_CHANGED_ACTION).putExtra(android.net.wifi.WifiManager.EXTRA_NEW_STATE, (Parcelable) android.net.wifi.SupplicantState.DISCONNECTED));
                app.sendBroadcast(new Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO,
                        ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, false)));
                System.out.println("(the device left " + joined.getSSID() + ")");
            }
            return super.removeNetwork(id);
        }
    }

    /** The device's geocoder: a reverse geocode answers the place nearest to the point among those the location steps
        named (city and lat/lng). */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        static final List<Address> places = new ArrayList<>();
        @Implementation protected static boolean isPresent() { return true; }
        @Implementation protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address nearest = null;
            float[] d = new float[1], best = {Float.MAX_VALUE};
            for (Address p : places) {
                Location.distanceBetween(lat, lng, p.getLatitude(), p.getLongitude(), d);
                if (d[0] < best[0]) { best[0] = d[0]; nearest = p; }
            }
            return nearest == null ? new ArrayList<>() : new ArrayList<>(List.of(nearest));
        }
        @Implementation protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener listener) {
            listener.onGeocode(getFromLocation(lat, lng, max));
        }
    }

    /** An iBeacon nearby: its advertisement (flags, then Apple's 0x4C00 0x0215 frame with the UUID, major, minor and
        power) reaches every LE scan running on the device's Bluetooth adapter, as the radio would hand it on. */
    private static void beacon(String uuid, int major, int minor, String address) {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        java.nio.ByteBuffer ad = java.nio.ByteBuffer.allocate(30).put(new byte[] {2, 1, 6, 0x1a, (byte) 0xff, 0x4c, 0, 2, 0x15});
        for (int i = 0; i < 32; i += 2) ad.put((byte) Integer.parseInt(uuid.replace("-", "").substring(i, i + 2), 16));
        ad.putShort((short) major).putShort((short) minor).put((byte) -59);
        for (android.bluetooth.BluetoothAdapter.LeScanCallback cb : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            cb.onLeScan(adapter.getRemoteDevice(address), -60, ad.array());
        }
    }

    /** Starts the activity the intent names on top of the stack, as the host would (FLAG_ACTIVITY_CLEAR_TOP too). */
    private void launch(Intent intent, Activity from, int requestCode) throws Exception {
        if (intent.getComponent() == null) { if (!camera(intent, from) && !gallery(intent, from) && !player(intent)) System.out.println("(not hosted here: " + intent + ")"); return; }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        for (Frame f : stack) {
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 || f.act().getClass() != cls) continue;
            while (stack.peek() != f) stack.pop().c.pause().stop().destroy();
            f.c.restart().newIntent(intent).resume();
            return;
        }
        Frame below = stack.peek(), f = new Frame();
        f.from = from; f.intent = intent; f.requestCode = requestCode;
        if (below != null) { IntentTabHostShadow.dispatch(below.act(), false); below.c.pause(); }
        quiet(); // the new screen's setup idles the looper at one instant
        try {
            f.c = Robolectric.buildActivity(cls, intent).setup();
        } catch (RuntimeException e) {
            if (below != null) { below.c.resume(); IntentTabHostShadow.dispatch(below.act(), true); }
            throw e;
        }
        stack.push(f);
        if (below != null) below.c.stop();
    }

    /** Follows what the step did: services started or stopped, activities started, and activities (or tab children) finished. */
    private void follow() throws Exception {
        services();
        for (int guard = 0; guard < 50 && !stack.isEmpty(); guard++) {
            Activity top = stack.peek().act();
            IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) { launch(next.intent, current(top), next.requestCode); continue; }
            Frame done = null;
            for (Frame f : stack) if (done == null && (f.act().isFinishing() || current(f.act()).isFinishing())) done = f;
            if (done == null) return;
            boolean wasTop = done == stack.peek();
            stack.remove(done);
            Activity gone = done.act();
            done.c.pause().stop().destroy();
            if (done.requestCode >= 0 && done.from != null && !done.from.isFinishing()) {
                shadowOf(done.from).receiveResult(done.intent, shadowOf(gone).getResultCode(), shadowOf(gone).getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) { stack.peek().c.restart().resume(); IntentTabHostShadow.dispatch(stack.peek().act(), true); }
            if (stack.isEmpty()) System.out.println("(no activity left: the app has closed)");
        }
    }

    /** Runs the services the app starts (onCreate, onStartCommand) and destroys those it stops, as the host would. */
    private void services() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) services.put(cls, c = Robolectric.buildService(cls, i).create());
            c.withIntent(i).startCommand(0, 1);
        }
        for (Intent i; (i = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> c = services.remove(Class.forName(i.getComponent().getClassName()));
            if (c != null) c.destroy();
        }
    }

    /** The activity that has the screen inside a: its current tab child if a is a TabActivity/ActivityGroup. */
    private static Activity current(Activity a) {
        Activity child = a instanceof ActivityGroup ? ((ActivityGroup) a).getCurrentActivity() : null;
        return child != null ? child : a;
    }

    /** The latest dialog if it shows over a (or its tab): a screen started over a dialog's activity covers it. */
    private static Dialog dialog(Activity a) {
        Dialog d = ShadowDialog.getLatestDialog();
        Context c = d == null ? null : d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) { // a context menu's dialog: the DecorContext of the activity's window
            c = c.getClass().getSimpleName().equals("DecorContext") ? ((Window) org.robolectric.util.ReflectionHelpers.getField(c, "mPhoneWindow")).getContext() : ((ContextWrapper) c).getBaseContext();
        }
        return d != null && d.isShowing() && (c == a || c == current(a)) ? d : null;
    }

    private Activity top() {
        if (stack.isEmpty()) throw new IllegalStateException("no activity on screen");
        return stack.peek().act();
    }

    /** The first visible view with that id name, in a showing dialog first, then a shown popup, then the top activity's
        window: one on screen (as show prints it; not on a pager's other page), else one further down a scrolling screen. */
    private View find(String name) {
        Activity a = top();
        int own = a.getResources().getIdentifier(name, "id", "cn.welnovel");
        int id = own != 0 ? own : a.getResources().getIdentifier(name, "id", "android");
        View v = id == 0 ? null : find(x -> x.getId() == id);
        if (v == null) throw new IllegalStateException("no visible view id/" + name + " on " + a.getClass().getName());
        return v;
    }

    /** The first visible view showing that text, found as find(ID) finds one. */
    private View findText(String text) {
        View v = find(x -> x instanceof TextView && text.equals(((TextView) x).getText().toString().trim()));
        if (v == null) throw new IllegalStateException("no visible view shows \"" + text + "\" on " + top().getClass().getName());
        return v;
    }

    private View find(java.util.function.Predicate<View> match) {
        Dialog d = dialog(top());
        View[] roots = {d != null ? d.getWindow().getDecorView() : null, popup(), top().getWindow().getDecorView()};
        for (boolean onScreen : new boolean[] {true, false}) {
            for (View root : roots) {
                View v = root == null ? null : findShown(root, match, onScreen);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The window of the PopupWindow shown last, if it still shows over the screen on top, laid out at its size (the
        host has no window for it). */
    private View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p == null || !p.isShowing() || p.getContentView() == null || stack.isEmpty()) return null;
        Context owner = p.getContentView().getContext();
        while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
        if (owner instanceof Activity && owner != top() && owner != current(top())) return null; // under another screen
        View root = p.getContentView();
        while (root.getParent() instanceof View) root = (View) root.getParent();
        root.measure(spec(p.getWidth(), W), spec(p.getHeight(), H));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        return root;
    }

    private static View findShown(View v, java.util.function.Predicate<View> match, boolean onScreen) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (match.test(v) && (!onScreen || onScreen(v))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findShown(((ViewGroup) v).getChildAt(i), match, onScreen);
            if (found != null) return found;
        }
        return null;
    }

    /** Not laid out off the screen (a popup's views are not attached: they show). */
    private static boolean onScreen(View v) {
        return v.getWidth() == 0 || !v.isAttachedToWindow() || v.getGlobalVisibleRect(new Rect());
    }

    private static int spec(int size, int screen) { // a popup's width or height: pixels, MATCH_PARENT or WRAP_CONTENT
        return size >= 0 ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(screen, size == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
    }

    /** A finger drag across the view (e.g. to page a ViewPager), then a second for it to settle. */
    private void swipe(View v, boolean left) {
        float y = v.getHeight() / 2f;
        drag(v, v.getWidth() * (left ? 0.8f : 0.2f), y, v.getWidth() * (left ? 0.2f : 0.8f), y);
    }

    /** A finger drag down (from the top) or up (from the bottom) across a pull-to-refresh view, released there. */
    private void pull(View v, boolean down) {
        float x = v.getWidth() / 2f, top = v.getHeight() * 0.05f, bottom = v.getHeight() * 0.95f;
        drag(v, x, down ? top : bottom, x, down ? bottom : top);
    }

    private void drag(View v, float x0, float y0, float x1, float y1) {
        long t0 = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        frames(1000);
    }

    /** Lets ms pass on the main looper frame by frame (16 ms), drawing each. A message posted at once from a message of
        the frame (a Gallery's fling posts itself until its scroll ends) runs in the next frame, as on a device, where time
        passes in between; the host's idleFor runs it again and again at one instant, for ever. */
    private void frames(long ms) {
        for (long t = 0; t < ms; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(16, ms - t)));
            due();
            frame();
        }
    }

    /** Runs what is due on the main looper now; what it posts for now waits behind the pass's end. Returns false if
        nothing was due. */
    private static boolean due() {
        if (!dueNow()) return false;
        boolean[] end = {false}; // the pass's end, behind what is due now
        new Handler(Looper.getMainLooper()).post(() -> end[0] = true);
        while (!end[0] && dueNow()) ShadowLooper.shadowMainLooper().runOneTask();
        return true;
    }

    private static boolean dueNow() {
        Duration next = ShadowLooper.shadowMainLooper().getNextScheduledTaskTime();
        return !next.isZero() && next.toMillis() <= SystemClock.uptimeMillis();
    }

    /** Runs what is due now and what that posts for now, pass after pass, without letting time pass: a message that
        posts itself again (a scroll checking its scroller) runs a bounded number of times, not for ever. */
    private static void settle() {
        for (int pass = 0; pass < 100 && due(); pass++) { }
    }

    /** Lets a message that posts itself for now (a scroll in flight) move on frame by frame until it ends, as on a device
        while the next screen opens (five seconds at most). */
    private void quiet() {
        for (int f = 0; f < 300 && due() && dueNow(); f++) frames(16);
    }

    /** The keyboard's action key names (action ID NAME); without one the key is the field's own IME action. */
    private static final Map<String, Integer> IME = Map.of("search", EditorInfo.IME_ACTION_SEARCH, "go", EditorInfo.IME_ACTION_GO,
            "send", EditorInfo.IME_ACTION_SEND, "next", EditorInfo.IME_ACTION_NEXT, "done", EditorInfo.IME_ACTION_DONE);

    private static int imeAction(TextView t) {
        int action = t.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        return action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action;
    }

    /** js METHOD ARGS...: the page's script calls METHOD of an object added with addJavascriptInterface to the screen's
        WebView (Robolectric's WebView runs no script), on a bridge thread with a looper as the device's WebView does. */
    private void js(String[] a) throws Exception {
        WebView web = findWebView(top().getWindow().getDecorView());
        if (web == null) throw new IllegalStateException("no WebView on screen");
        Map<String, Object> bridges = org.robolectric.util.ReflectionHelpers.getField(shadowOf(web), "javascriptInterfaces");
        for (Object bridge : bridges.values()) {
            for (java.lang.reflect.Method m : bridge.getClass().getMethods()) {
                if (!m.getName().equals(a[1]) || m.getParameterCount() != a.length - 2) continue;
                Object[] args = new Object[m.getParameterCount()];
                for (int i = 0; i < args.length; i++) {
                    Class<?> t = m.getParameterTypes()[i];
                    args[i] = t == int.class ? Integer.valueOf(a[i + 2]) : t == boolean.class ? Boolean.valueOf(a[i + 2]) : t == double.class ? Double.valueOf(a[i + 2]) : a[i + 2];
                }
                m.setAccessible(true);
                Object[] out = new Object[1];
                Thread bridgeThread = new Thread(() -> { try { Looper.prepare(); out[0] = m.invoke(bridge, args); } catch (Exception e) { out[0] = e; } }, "JavaBridge");
                bridgeThread.start();
                bridgeThread.join();
                if (out[0] instanceof Exception) throw (Exception) out[0];
                System.out.println("(the page's script called " + a[1] + (out[0] != null ? ": " + out[0] : "") + ")");
                settle();
                return;
            }
        }
        throw new IllegalStateException("the WebView's script objects have no method " + a[1] + " taking " + (a.length - 2) + " arguments");
    }

    /** The WebView keeps what the app hands its page's script (loadUrl("javascript:..."), evaluateJavascript) for the
        screen to print, as Robolectric's WebView runs no script. */
    @Implements(WebView.class)
    public static class PageScripts extends ShadowWebView {
        static final List<String> told = new ArrayList<>();
        @Implementation @Override protected void loadUrl(String url) {
            if (url.startsWith("javascript:")) told.add(url);
            super.loadUrl(url);
        }
        @Implementation @Override protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            told.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView && v.getVisibility() == View.VISIBLE) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Draws one frame of the screen: scrolls and animations move on as views are drawn (there is no display). */
    private void frame() {
        if (stack.isEmpty()) return;
        View root = top().getWindow().getDecorView();
        if (frame == null) frame = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        if (root.getWidth() > 0) root.draw(new Canvas(frame));
    }

    /** The back key goes to a showing dialog (a cancelable one is cancelled), else closes a shown focusable pop-up, else
        goes to the current tab child if there is one (a child's finish finishes its TabActivity). */
    private void back() {
        Dialog d = dialog(top());
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (d == null && popup() != null && p.isFocusable()) { p.dismiss(); return; }
        Window.Callback a = d != null ? d : current(top());
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK); // the host's dialog window tracks no key: a device's would
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(d != null ? KeyEvent.changeFlags(up, KeyEvent.FLAG_TRACKING) : up);
    }

    /** Lets time pass on the main looper's clock, and real time for background threads (HTTP, AsyncTask). */
    private void waitFor(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            long start = System.currentTimeMillis();
            frames(Math.min(100, ms - t)); // frame by frame: a scroll that posts itself moves on between frames
            follow();
            Thread.sleep(Math.max(0, Math.min(100, ms - t) - (System.currentTimeMillis() - start))); // as much real time: the app's timer threads keep pace
        }
        Thread.sleep(200);
        settle();
    }

    /** Prints the top activity, the visible views that have an id or text (tab children included), dialog, toast. */
    private void show() {
        if (stack.isEmpty()) { System.out.println("screen: (none)"); return; }
        Activity a = top(), child = current(a);
        System.out.println("screen: " + a.getClass().getName() + (child != a ? " [tab " + child.getClass().getName() + "]" : ""));
        dump(a.getWindow().getDecorView(), "  ");
        Dialog d = dialog(a);
        if (d != null) {
            System.out.println("  dialog:");
            dump(d.getWindow().getDecorView(), "    ");
        }
        if (popup() != null) {
            System.out.println("  popup:");
            dump(popup(), "    ");
        }
        StringBuilder notes = new StringBuilder();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            notes.append(" [").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append(']');
        }
        if (!notes.toString().equals(this.notes)) System.out.println("  notifications:" + (this.notes = notes.toString()));
        for (String script : PageScripts.told) System.out.println("  page told: " + script);
        PageScripts.told.clear();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE || !onScreen(v)) return;
        String id = idName(v), text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        CharSequence hint = v instanceof TextView && text.isEmpty() ? ((TextView) v).getHint() : null;
        boolean print = id != null || !text.isEmpty() || hint != null;
        if (print) {
            System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text.isEmpty() ? "" : " \"" + text.replace("\n", "\\n") + "\"") + (hint == null ? "" : " hint \"" + hint + "\"")
                    + (v.isEnabled() ? "" : " (disabled)"));
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            dump(((ViewGroup) v).getChildAt(i), print ? indent + "  " : indent);
        }
    }

    private static String idName(View v) {
        try {
            if (v.getId() == View.NO_ID) return null;
            return ("android".equals(v.getResources().getResourcePackageName(v.getId())) ? "android:" : "") + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null; // an id made at run time
        }
    }

    /** Draws the top activity's window at W x H and saves it as target/shots/FILE. */
    private void shot(String name) throws Exception {
        View root = top().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, W, H);
        Bitmap bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        Dialog d = dialog(top());
        if (d != null) { // a shown dialog over the dimmed screen, in the middle
            View w = d.getWindow().getDecorView();
            w.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.AT_MOST));
            w.layout(0, 0, w.getMeasuredWidth(), w.getMeasuredHeight());
            canvas.drawColor(0x99000000);
            canvas.translate((W - w.getMeasuredWidth()) / 2f, (H - w.getMeasuredHeight()) / 2f);
            w.draw(canvas);
        }
        File out = new File("target/shots", name);
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, fos); }
        System.out.println("saved " + out.getPath());
    }
}
