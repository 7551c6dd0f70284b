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
 * The tags of a_2 that ran decompiled library code (constraintlayout, core, fragment, lifecycle,
 * media3, profileinstaller, room, window and the transport scheduler). No app code builds an a_2
 * with these tags, and the library members they call are not public, so this file stays out of
 * the build.
 */
final class A2LibraryTasks
{
	static void run(int a, Object b_3, Object c)
	{
		switch (a)
		{
		case 0:
			ViewTransition.a((ViewTransition)b_3, (View[])c);
			return;
		case 1:
			ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback)b_3, (Typeface)c);
			return;
		case 2:
			FragmentStrictMode.b((FragmentStrictMode.Policy)b_3, (Violation)c);
			return;
		case 3:
			FragmentStrictMode.a((String)b_3, (Violation)c);
			return;
		case 4:
			DispatchQueue.a((DispatchQueue)b_3, (Runnable)c);
			return;
		case 5:
			SimpleBasePlayer.d0((SimpleBasePlayer)b_3, (x_2)c);
			return;
		case 6:
			NetworkTypeObserver.a((NetworkTypeObserver)b_3, (NetworkTypeObserver.Listener)c);
			return;
		case 7:
			Util.c((d0_2)b_3, (x_2)c);
			return;
		case 8:
			AudioRendererEventListener.EventDispatcher.f((AudioRendererEventListener.EventDispatcher)b_3, (String)c);
			return;
		case 9:
			SphericalGLSurfaceView.b((SphericalGLSurfaceView)b_3, (SurfaceTexture)c);
			return;
		case 10:
			PlayerView.a((PlayerView)b_3, (Bitmap)c);
			return;
		case 11:
			ProfileInstallerInitializer.a((ProfileInstallerInitializer)b_3, (Context)c);
			return;
		case 12:
			MultiInstanceInvalidationClient$callback$1.a((MultiInstanceInvalidationClient)b_3, (String[])c);
			return;
		case 13:
			TransactionExecutor.a((Runnable)b_3, (TransactionExecutor)c);
			return;
		case 14:
			ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper)b_3, (List)c);
			return;
		case 15:
			SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper)b_3, (WindowLayoutInfo)c);
			return;
		case 17:
			final JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService)b_3;
			final JobParameters jobParameters = (JobParameters)c;
			final int schedulerFlag = JobInfoSchedulerService.a;
			// false tells JobScheduler the job is done and need not be rescheduled.
			jobInfoSchedulerService.jobFinished(jobParameters, false);
			return;
		}
	}
}
