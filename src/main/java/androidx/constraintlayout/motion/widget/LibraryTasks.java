/*
 * Routes a numeric tag to one static callback on a library class, passing target and arg after
 * casting each to the type that case expects. The run method keeps no state and returns right
 * after its single call. Tags 16, negatives and anything above 17 match no case, so nothing runs
 * for them.
 */
package androidx.constraintlayout.motion.widget;

import android.app.job.JobParameters;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.ui.PlayerView;
import androidx.profileinstaller.ProfileInstallerInitializer;
import androidx.room.MultiInstanceInvalidationClient;
import androidx.room.MultiInstanceInvalidationClient$callback$1;
import androidx.room.TransactionExecutor;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.util.concurrent.d0_2;
import com.google.common.util.concurrent.x_2;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import java.util.List;

/**
 * The tags of SaveAndUiTask that ran decompiled library code (constraintlayout, core, fragment,
 * lifecycle, media3, profileinstaller, room, window and the transport scheduler). No app code
 * builds a SaveAndUiTask with these tags, and the library members they call are not public, so
 * this file stays out of the build.
 */
final class LibraryTasks
{
	/**
	 * The casts decide failure: a target or arg of the wrong type throws ClassCastException before
	 * the call, while null passes every cast and is handed on unchanged.
	 */
	static void run(int tag, Object target, Object arg)
	{
		// The switch has no default branch, so an unmatched tag is a silent no-op rather than an
		// error.
		switch (tag)
		{
		case 0:
			// The cast checks only the array type, so the array may hold any number of views.
			ViewTransition.a((ViewTransition)target, (View[])arg);
			return;
		case 1:
			ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback)target, (Typeface)arg);
			return;
		case 2:
			FragmentStrictMode.b((FragmentStrictMode.Policy)target, (Violation)arg);
			return;
		case 3:
			// Unlike the other cases, target here is a String rather than the receiver object.
			FragmentStrictMode.a((String)target, (Violation)arg);
			return;
		case 4:
			DispatchQueue.a((DispatchQueue)target, (Runnable)arg);
			return;
		case 5:
			SimpleBasePlayer.d0((SimpleBasePlayer)target, (x_2)arg);
			return;
		case 6:
			NetworkTypeObserver.a((NetworkTypeObserver)target, (NetworkTypeObserver.Listener)arg);
			return;
		case 7:
			Util.c((d0_2)target, (x_2)arg);
			return;
		case 8:
			AudioRendererEventListener.EventDispatcher.f((AudioRendererEventListener.EventDispatcher)target, (String)arg);
			return;
		case 9:
			SphericalGLSurfaceView.b((SphericalGLSurfaceView)target, (SurfaceTexture)arg);
			return;
		case 10:
			PlayerView.a((PlayerView)target, (Bitmap)arg);
			return;
		case 11:
			ProfileInstallerInitializer.a((ProfileInstallerInitializer)target, (Context)arg);
			return;
		case 12:
			MultiInstanceInvalidationClient$callback$1.a((MultiInstanceInvalidationClient)target, (String[])arg);
			return;
		case 13:
			// Argument order is reversed here: the Runnable comes in as target and the executor as
			// arg.
			TransactionExecutor.a((Runnable)target, (TransactionExecutor)arg);
			return;
		case 14:
			ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper)target, (List)arg);
			return;
		case 15:
			SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper)target, (WindowLayoutInfo)arg);
			return;
		case 17:
			// Tag 17 calls an instance method rather than a static one, so target must be a live
			// service object.
			final JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService)target;
			final JobParameters jobParameters = (JobParameters)arg;
			final int schedulerFlag = JobInfoSchedulerService.a;
			// false tells JobScheduler the job is done and need not be rescheduled.
			jobInfoSchedulerService.jobFinished(jobParameters, false);
			return;
		}
	}
}
