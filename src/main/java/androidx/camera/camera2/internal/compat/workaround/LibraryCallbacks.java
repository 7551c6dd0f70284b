/*
 * Forwards many library and screen callback interfaces to one class, where the kind field picks
 * which target type and static helper a method calls. attachCompleter, invoke(Object), accept,
 * apply, onActivityResult and execute switch on kind, and an unmatched kind falls to their default
 * branch. The other methods ignore kind. The same kind number means different things in different
 * methods: kind 0 is a camera completer in attachCompleter but an album permission result in
 * onActivityResult. Whoever builds an instance must pair the target with the kind that the called
 * method expects, or the cast fails.
 */
package androidx.camera.camera2.internal.compat.workaround;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.impl.CameraRepository;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.internal.YuvToJpegProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.os.CancellationSignal;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.fragment.app.FragmentKt;
import androidx.fragment.app.FragmentResultListener;
import androidx.fragment.app.SpecialEffectsController;
import androidx.lifecycle.ViewModelKt;
import androidx.media3.common.FlagSet;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.BinarySearchSeeker;
import androidx.media3.extractor.FlacStreamMetadata;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.navigation.NavController;
import androidx.navigation.ui.NavigationUI;
import backend.ResponseParser;
import cct.TransportBackend;
import cct.TransportRequest;
import cct.TransportResponse;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.common.collect.t2_2;
import com.prilaren.album.bean.MediaType;
import com.prilaren.camcorder.activity.AlbumActivity;
import com.prilaren.camcorder.activity.NewAlbumActivity;
import com.prilaren.camcorder.activity.vm.AlbumViewModel;
import com.prilaren.camcorder.activity.vm.LoadFoldersCoroutine;
import com.prilaren.camcorder.album.MediaActivity;
import com.prilaren.camcorder.dialog.NoPermissionDialog;
import com.prilaren.camcorder.filechooser.FileChooserFragment;
import com.prilaren.camcorder.fragment.BaseFragment;
import com.prilaren.utils.AppUtils;
import com.prilaren.camcorder.helper.PermissionExplainManager;
import com.prilaren.camcorder.setting.BaseDialogFragment;
import config.AppEnvironment;
import app.descriptor.ProcessingException;
import encoding.Encoding;
import app.func.Function1;
import app.func.Function2;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import kotlinx.coroutines.k0_2;
import kotlinx.coroutines.t0;
import metrics.DroppedEventCount;
import permission.PermissionType;
import persistence.DbHelper;
import persistence.DeferredTask;
import persistence.ReshapeManager;
import persistence.StringPair;
import registry.RegistryEntry;
import scheduling.DbHolder;
import scheduling.EventSink;
import scheduling.HoloEffectProcessor;
import synchronization.ListenerMarker;
import time.Clock;
import util.SparseMap;

/**
 * The callbacks of PreviewAndThumbCallback that ran decompiled library code (camera-core,
 * constraintlayout, fragment, media3, navigation, material, the transport back end and its event
 * store) and the permission results of album and fragment screens that now handle them themselves.
 * No app code builds a PreviewAndThumbCallback of these kinds, and the members they call are not
 * public or no longer exist, so this file stays out of the build.
 */
final class LibraryCallbacks implements
        CallbackToFutureAdapter.Resolver,
        Interpolator,
        InputConnectionCompat.OnCommitContentListener,
        FragmentResultListener,
        CancellationSignal.OnCancelListener,
        ListenerSet.Event,
        ListenerSet.IterationFinishedEvent,
        DefaultTrackSelector.TrackInfo.Factory,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        BinarySearchSeeker.SeekTimestampConverter,
        Consumer,
        NavigationBarView.OnItemSelectedListener,
        ListenerMarker,
        ReshapeManager,
        AccessibilityViewCommand,
        ThumbCallback,
        ActivityResultCallback {
    /**
     * Its values are reused across interfaces, so a value only has meaning together with the
     * method that reads it.
     */
    public final int kind;
    /**
     * Cast to a different type in each method and branch; a mismatched target fails with
     * ClassCastException at that cast.
     */
    public final Object target;

    LibraryCallbacks(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 0 to 3 pick among the camera classes; any other kind treats target as a
     * YuvToJpegProcessor. The helper's return value is passed back unchanged as the completer tag.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            case 0:
                return WaitForRepeatingRequestStart.a((WaitForRepeatingRequestStart) this.target, completer);
            case 1:
                return CameraRepository.a((CameraRepository) this.target, completer);
            case 2:
                return DeferrableSurface.b((DeferrableSurface) this.target, completer);
            case 3:
                return LiveDataObservable.d((LiveDataObservable) this.target, completer);
            default:
                return YuvToJpegProcessor.a((YuvToJpegProcessor) this.target, completer);
        }
    }

    /**
     * Ignores kind: the target string and the progress value both go to Transition.f.
     */
    @Override
    public float getInterpolation(float v) {
        return Transition.f((String) this.target, v);
    }

    @Override
    public boolean onCommitContent(InputContentInfoCompat inputContentInfoCompat, int i2, Bundle bundle) {
        return InputConnectionCompat.a((View) this.target, inputContentInfoCompat, i2, bundle);
    }

    @Override
    public void onFragmentResult(final String s, final Bundle bundle) {
        FragmentKt.a((Function2) this.target, s, bundle);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return NavigationUI.e((NavController) this.target, menuItem);
    }

    /**
     * Kind 9 treats target as Tracks; any other kind treats it as MediaMetadata. In both cases obj
     * is the player listener being notified.
     */
    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 9:
                SimpleBasePlayer.h0((Tracks) this.target, (Player.Listener) obj);
                return;
            default:
                SimpleBasePlayer.f0((MediaMetadata) this.target, (Player.Listener) obj);
                return;
        }
    }

    @Override
    public void onCancel() {
        SpecialEffectsController.Operation.a((SpecialEffectsController.Operation) this.target);
    }

    @Override
    public void invoke(Object obj, FlagSet flagSet) {
        SimpleBasePlayer.Y((SimpleBasePlayer) this.target, (Player.Listener) obj, flagSet);
    }

    /**
     * Kind 15 hands the cues to a SubtitleExtractor; any other kind passes them to w on the t2_2
     * target.
     */
    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 15:
                SubtitleExtractor.a((SubtitleExtractor) this.target, (CuesWithTiming) obj);
                return;
            default:
                ((t2_2) this.target).w((CuesWithTiming) obj);
                return;
        }
    }

    @Override
    public List create(int trackType, TrackGroup trackGroup, int[] supportedTrackIndices) {
        return DefaultTrackSelector.b((DefaultTrackSelector.Parameters) this.target, trackType, trackGroup, supportedTrackIndices);
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
    }

    /**
     * The whole body sits in one try so that checked exceptions, such as an IOException from
     * openConnection or getResponseCode, leave through sneakyThrow undeclared instead of being
     * turned into a response.
     */
    @Override
    public Object apply(Object obj) {
        try {
            switch (this.kind) {
                // Kind 18 posts request.payload as gzipped JSON to request.url and turns the HTTP
                // result into a TransportResponse.
                case 18: {
                    TransportBackend backend = (TransportBackend) this.target;
                    TransportRequest request = (TransportRequest) obj;
                    URL url = request.url;
                    String tag = AppUtils.getTag("CctTransportBackend");
                    if (Log.isLoggable(tag, Log.INFO)) {
                        Log.i(tag, String.format("Making request to: %s", url));
                    }
                    HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
                    // The connect timeout is fixed at 30000 ms (30 s), while the read timeout
                    // comes from the backend.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(backend.readTimeout);
                    connection.setDoOutput(true);
                    // Redirects are not followed here, so 301, 302 and 307 reach the Location
                    // handling below.
                    connection.setInstanceFollowRedirects(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                    connection.setRequestProperty("Content-Encoding", "gzip");
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.setRequestProperty("Accept-Encoding", "gzip");
                    // The API key header is set only when the request carries a key.
                    String apiKey = request.apiKey;
                    if (apiKey != null) {
                        connection.setRequestProperty("X-Goog-Api-Key", apiKey);
                    }
                    // Failures while opening or writing the gzipped body map to 500 and 400 responses.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream stream = new GZIPOutputStream(outputStream)) {
                        backend.encoder.encode(new BufferedWriter(new OutputStreamWriter(stream)), request.payload);
                    } catch (ConnectException | UnknownHostException e) {
                        // This catch comes before the IOException one because both exception types
                        // are IOException subclasses, and a lookup or connect failure must report
                        // 500 rather than 400.
                        AppUtils.logError("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                        return new TransportResponse(500, null, 0L);
                    } catch (ProcessingException | IOException e) {
                        AppUtils.logError("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                        return new TransportResponse(400, null, 0L);
                    }
                    // Reading the code sends the request and waits for the status; a failure here
                    // is not mapped to 500 or 400 but rethrown.
                    int responseCode = connection.getResponseCode();
                    String statusTag = AppUtils.getTag("CctTransportBackend");
                    if (Log.isLoggable(statusTag, Log.INFO)) {
                        Log.i(statusTag, String.format("Status Code: %d", responseCode));
                    }
                    AppUtils.logDebug("CctTransportBackend", "Content-Type: %s",
                            connection.getHeaderField("Content-Type"));
                    AppUtils.logDebug("CctTransportBackend", "Content-Encoding: %s",
                            connection.getHeaderField("Content-Encoding"));
                    // Example: 404 returns (404, null, 0) and 200 parses the body, while 302 skips
                    // to the redirect response with the Location URL.
                    if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                        if (responseCode != 200) {
                            return new TransportResponse(responseCode, null, 0L);
                        }
                        // The body is unzipped only when the response Content-Encoding is exactly
                        // "gzip"; otherwise the raw stream is read.
                        try (InputStream inputStream = connection.getInputStream();
                             InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                                     ? new GZIPInputStream(inputStream) : inputStream) {
                            // Only nextRequestMillis is kept from the parsed body.
                            long nextRequestMillis = ResponseParser.parse(
                                    new BufferedReader(new InputStreamReader(stream))).nextRequestMillis;
                            return new TransportResponse(responseCode, null, nextRequestMillis);
                        }
                    }
                    return new TransportResponse(responseCode, new URL(connection.getHeaderField("Location")), 0L);
                }
                // Other kinds group cursor rows into the target map: column 0 is the key and
                // columns 1 and 2 form a StringPair added to that key's set. Rows (5,a,b),
                // (5,c,d), (7,e,f) give {5: {(a,b), (c,d)}, 7: {(e,f)}}. The result is the map
                // itself, so null is returned.
                default: {
                    Map map = (Map) this.target;
                    Cursor cursor = (Cursor) obj;
                    Encoding encoding = DbHelper.ENCODING;
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        // Long keys come from autoboxing the id, so lookups must also use Long,
                        // not Integer.
                        Set set = (Set) map.get(id);
                        if (set == null) {
                            set = new HashSet<>();
                            map.put(id, set);
                        }
                        set.add(new StringPair(cursor.getString(1), cursor.getString(2)));
                    }
                    return null;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * obj holds the launcher's result: kinds 0 and 1 ignore it, kind 2 treats it as a Uri, and
     * kind 3 and the default treat it as a permission-to-granted map.
     */
    @Override
    public void onActivityResult(Object obj) {
        switch (this.kind) {
            case 0: {
                MediaActivity activity = (AlbumActivity) this.target;
                String defaultCameraId = AlbumActivity.defaultCameraId;
                // The tips and the explanation are dismissed before the check, so they disappear
                // whether or not storage access was granted.
                activity.hidePermissionTips();

                PermissionExplainManager.dismissExplain(activity);
                // Decides from the current permission state, not from the result object.
                if (MediaActivity.hasStoragePermission()) {
                    activity.loadAlbum();
                    return;
                } else {
                    new NoPermissionDialog(activity, PermissionType.READ_AND_WRITE_STORAGE).show();
                    return;
                }
            }
            case 1: {
                NewAlbumActivity activity = (NewAlbumActivity) this.target;
                AppEnvironment environment = NewAlbumActivity.environment;
                activity.dismissPermissionTips();
                PermissionExplainManager.dismissExplain(activity);
                if (permission.PermissionChecks.hasStorageAccess()) {
                    AlbumViewModel model = activity.getAlbumViewModel();
                    MediaType mediaType = model.albumConfig.mediaType;
                    // A config with no media type loads all media.
                    if (mediaType == null) {
                        mediaType = MediaType.ALL;
                    }
                    // isInitial is set before the folder load is started with the model's
                    // viewModelScope.
                    model.isInitial = true;
                    k0_2.t(ViewModelKt.getViewModelScope(model), t0.b, null, new LoadFoldersCoroutine(model, mediaType, null), 2);
                    // The model is fetched again from the activity and reloaded after the folder
                    // load has been started.
                    activity.getAlbumViewModel().reload(true);
                } else {
                    new NoPermissionDialog(activity, PermissionType.READ_AND_WRITE_STORAGE).show();
                }
                return;
            }
            case 2: {
                int stabilityFlags = FileChooserFragment.stabilityFlags;
                FileChooserFragment fragment = (FileChooserFragment) this.target;
                // The chooser's Uri is delivered first, then the back stack is popped, so the
                // chooser closes after every result.
                fragment.results.deliver((Uri) obj);
                fragment.requireActivity().getSupportFragmentManager().popBackStack();
                return;
            }
            case 3: {
                int defaultValue = BaseFragment.DEFAULT_VALUE;
                BaseFragment fragment = (BaseFragment) this.target;
                Map map = (Map) obj;
                String[] permissions = (String[]) map.keySet().toArray(new String[0]);
                // The first denial reports FALSE and stops, and only all-granted reports TRUE. An
                // empty map also reports TRUE because the loop never runs. Example: {camera: true,
                // audio: false} reports FALSE. With no callback set, nothing is reported.
                for (Boolean granted : (Collection<Boolean>) map.values()) {
                    if (!granted.booleanValue()) {
                        Function1 callback = fragment.permissionCallback;
                        if (callback != null) {
                            callback.invoke(Boolean.FALSE);
                            return;
                        }
                        return;
                    }
                }
                Function1 callback = fragment.permissionCallback;
                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                    return;
                }
                return;
            }
            // Same rule as kind 3, using the dialog fragment's callback field.
            default: {
                int defaultId = BaseDialogFragment.DEFAULT_ID;
                BaseDialogFragment fragment = (BaseDialogFragment) this.target;
                Map map = (Map) obj;
                String[] permissions = (String[]) map.keySet().toArray(new String[0]);
                for (Boolean granted : (Collection<Boolean>) map.values()) {
                    if (!granted.booleanValue()) {
                        Function1 callback = fragment.callback;
                        if (callback != null) {
                            callback.invoke(Boolean.FALSE);
                            return;
                        }
                        return;
                    }
                }
                Function1 callback = fragment.callback;
                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                    return;
                }
                return;
            }
        }
    }

    /**
     * The seek time in microseconds becomes a FLAC sample number through the stream metadata.
     */
    @Override
    public long timeUsToTargetTime(long timeUs) {
        return ((FlacStreamMetadata) this.target).getSampleNumber(timeUs);
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return BottomSheetDragHandleView.a((BottomSheetDragHandleView) this.target, view, commandArguments);
    }

    /**
     * Kind 19 subtracts the store's limitMs from the clock time: a time of 10,000 with a limit of
     * 3,000 gives 7,000, which goes with the helper into the submitted task. The Integer that task
     * returns is unboxed.
     */
    @Override
    public Object execute() {
        switch (this.kind) {
            case 19: {
                DbHelper dbHelper = (DbHelper) this.target;
                long limitMs = ((Clock) dbHelper.clock).getTime() - dbHelper.db.limitMs;
                return ((Integer) dbHelper.submit(new androidx.media3.exoplayer.upstream.experimental.a_2(dbHelper, limitMs))).intValue();
            }
            // Kind 20 submits a DeferredTask for the holder's database and returns nothing.
            case 20: {
                DbHelper dbHelper = (DbHelper) ((DbHolder) this.target).db;
                dbHelper.submit(new DeferredTask(dbHelper, 0));
                return null;
            }
            // Kind 21 reads every row of log_event_dropped inside one transaction and maps it
            // through DeviceConfigFollowUp, filling the fresh HashMap and SparseMap. Success is
            // marked only after the mapping returns. The finally block ends the transaction either
            // way, so a throw leaves it unmarked.
            case 21: {
                DbHelper dbHelper2 = (DbHelper) this.target;
                int defaultSize = DroppedEventCount.DEFAULT_SIZE;
                SparseMap sparseMap = new SparseMap(2);
                HashMap hashMap = new HashMap();
                SQLiteDatabase database = dbHelper2.openDatabase();
                database.beginTransaction();
                try {
                    DroppedEventCount droppedEventCount = (DroppedEventCount) DbHelper.mapCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new androidx.camera.core.processing.DeviceConfigFollowUp(dbHelper2, 3, hashMap, sparseMap));
                    database.setTransactionSuccessful();
                    return droppedEventCount;
                } finally {
                    database.endTransaction();
                }
            }
            // Other kinds fetch entries through the processor's database and dispatch each one to
            // its sink with 1 and false, in iteration order.
            default: {
                HoloEffectProcessor holoEffectProcessor = (HoloEffectProcessor) this.target;
                Iterator it = ((Iterable) ((DbHelper) holoEffectProcessor.db).submit(new androidx.compose.ui.graphics.colorspace.a_2(25))).iterator();
                while (it.hasNext()) {
                    ((EventSink) holoEffectProcessor.sink).dispatch((RegistryEntry) it.next(), 1, false);
                }
                return null;
            }
        }
    }

    // Rethrows checked exceptions from apply without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked, so the original throwable is rethrown
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(...); the method never returns.
        throw (T) thrown;
    }

}
