/*
 * Runs one of several small jobs chosen by an integer tag, with target and arg as its inputs, so
 * one Runnable type can be posted wherever a callback is needed. Most cases null-check their
 * inputs and pass them on to a screen or callback: a user info response into a channel, a new
 * folder list into an adapter through DiffUtil, album state to a pager page, views to a rotate
 * controller, a ratio to the camera, or a recording result to a save callback. Tag 23 draws a view
 * into a bitmap and queues tag 24, which halves, blurs and writes that bitmap to a file. Tags 27
 * and 28 copy a project or an image into the shared gallery, trying several storage routes and
 * reporting the outcome through a DualCallback. Any throwable raised by a case leaves run()
 * unchanged.
 */
package androidx.constraintlayout.motion.widget;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.DiffUtil;

import com.bumptech.glide.MediaHelpers;
import com.velnoza.oldreel.dv.cn.wxapi.WXEntryActivity;
import com.prilaren.album.bean.AlbumState;
import com.prilaren.album.helper.AlbumPreLoadHelper;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.activity.NewAlbumActivity;
import com.prilaren.camcorder.album.BaseAlbumFragment;
import com.prilaren.camcorder.album.MediaActivity;
import com.prilaren.camcorder.album.adapter.NewFolderAdapter;
import com.prilaren.camcorder.camerakit.frag.CameraFragment;
import com.prilaren.camcorder.camerakit.frag.CommonCameraFragment;
import com.prilaren.camcorder.camerakit.frag.EmptyFragment;
import com.prilaren.camcorder.camerakit.frag.ImportPhotoCameraFragment;
import com.prilaren.camcorder.camerakit.videocapture.ExecutorVideoSaveCallback;
import com.prilaren.camcorder.camerakit.videocapture.RecordingResult;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.utils.AppUtils;
import com.prilaren.camcorder.helper.MediaFileUtil;
import com.prilaren.camcorder.model.Project;
import com.prilaren.camcorder.model.camera.CameraRatioItem;
import com.prilaren.utils.ThreadUtil;
import com.prilaren.wx.responseBean.UserInfoResponse;

import app.refund.FileUtils;

import i1.AppEnvironment;

import app.album.listener.MediaDelayedTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelsKt;

import kotlin.jvm.internal.Intrinsics;

import app.callback.DualCallback;

import kotlin.jvm.functions.Function1;

import app.assets.BlurMode;
import app.assets.BlurState;

/**
 * One Runnable that carries many small tasks, chosen by tag. target holds the receiver or first
 * value and arg the argument, and each case casts both to the types it expects, so a tag paired
 * with other types fails with ClassCastException when run.
 */
public final class SaveAndUiTask implements Runnable
{
	/**
	 * Argument for the chosen case: a list, view, file, callback, project or recording result,
	 * depending on tag.
	 */
	public final Object arg;
	/**
	 * Receiver or first value for the chosen case, such as an activity, fragment, view, bitmap,
	 * project or path; case 27 accepts null and then does nothing.
	 */
	public final Object target;
	/**
	 * Selects the case in run(); tags 16 and 18 to 28 have their own cases and every other value
	 * falls to the default case.
	 */
	public final int tag;

	/**
	 * Stores the three values as given; nothing is checked until run() casts them, so a mismatch
	 * surfaces only when the task runs.
	 */
	public SaveAndUiTask(int tag, Object target, Object arg)
	{
		this.tag = tag;
		this.target = target;
		this.arg = arg;
	}

	/**
	 * Executes the case for tag once; every case ends in return, so no case falls through into the
	 * next.
	 */
	@Override
	public final void run()
	{
		try
		{
			switch (tag)
			{
				case 16:
					final WXEntryActivity wxEntryActivity = (WXEntryActivity)target;
					final UserInfoResponse userInfoResponse = (UserInfoResponse)arg;
					// trySendBlocking waits until the shared channel takes the element or is
					// closed, so the running thread can be held while the channel is full.
					final Channel responseChannel = WXEntryActivity.responseChannel;
					Intrinsics.checkNotNullParameter(wxEntryActivity, "this$0");
					// A null response throws NullPointerException before anything is sent to the
					// channel.
					Intrinsics.checkNotNull(userInfoResponse);
					ChannelsKt.trySendBlocking(responseChannel, userInfoResponse);
					return;
				case 18:
					final NewAlbumActivity newAlbumActivity = (NewAlbumActivity)target;
					final List list = (List)arg;
					final AppEnvironment environment = CamApp.environment;
					Intrinsics.checkNotNullParameter(newAlbumActivity, "this$0");
					Intrinsics.checkNotNullParameter(list, "$folderList");
					// Once the activity reports closed, all adapter and loading work is skipped.
					if (!newAlbumActivity.isClosed())
					{
						final NewFolderAdapter adapter = newAlbumActivity.folderAdapter;
						// getClass() throws NullPointerException here if folderAdapter is null,
						// before the folder list is touched.
						adapter.getClass();
						// The current folders are copied before clearing because DiffUtil needs
						// the old contents to compare against; passing adapter.folders itself
						// would leave no old list to compare with.
						final ArrayList oldList = new ArrayList<>(adapter.folders);
						adapter.folders.clear();
						adapter.folders.addAll(list);
						// The diff runs on the calling thread and only the resulting insert,
						// remove, move and change events reach the adapter; loading is turned off
						// and the preload helper cleared only after that.
						DiffUtil.calculateDiff(adapter.new DiffCallback(oldList, list)).dispatchUpdatesTo(adapter);
						newAlbumActivity.getLoadingController().setLoading(false);
						AlbumPreLoadHelper.ins().clear();
					}
					return;
				case 19:
					final MediaActivity mediaActivity = (MediaActivity)target;
					final AlbumState albumState = (AlbumState)arg;
					final int defaultPage = MediaActivity.DEFAULT_PAGE;
					// A finishing or destroyed activity is left untouched.
					if (!mediaActivity.isFinishingOrDestroyed())
					{
						// lastPagerId picks the page the state belongs to; a null fragment means
						// that page is not available, so the loading indicator is simply hidden.
						final BaseAlbumFragment fragment = mediaActivity.getPagerFragment(albumState.lastPagerId);
						if (fragment != null)
						{
							fragment.setAlbumState(albumState, new MediaDelayedTask(mediaActivity, 0));
						}
						else
						{
							mediaActivity.showLoading(false);
						}
					}
					return;
				case 20:
					final Project project = (Project)target;
					final Function1 onSaved = (Function1)arg;
					final float displayScale = CameraFragment.displayScale;
					Intrinsics.checkNotNullParameter(project, "$project");
					Intrinsics.checkNotNullParameter(onSaved, "$onSaved");
					// Hands the project to MediaHelpers.saveProjectToGallery, with onSaved wrapped
					// in a DualCallback to receive the outcome.
					MediaHelpers.saveProjectToGallery(project, new DualCallback(onSaved, 0));
					return;
				case 21:
					final CameraFragment cameraFragment = (CameraFragment)target;
					final Project project2 = (Project)arg;
					final float displayScale2 = CameraFragment.displayScale;
					Intrinsics.checkNotNullParameter(cameraFragment, "this$0");
					// Forwards the loaded project to the fragment; project2 itself is not
					// null-checked here.
					cameraFragment.onProjectLoaded(project2);
					return;
				case 22:
					final CommonCameraFragment commonCameraFragment = (CommonCameraFragment)target;
					final View view = (View)arg;
					final int modeFlag = CommonCameraFragment.MODE_FLAG;
					Intrinsics.checkNotNullParameter(commonCameraFragment, "this$0");
					Intrinsics.checkNotNullParameter(view, "$it");
					// Wraps the single view in an array for addRotateViews, adding it to the views
					// the fragment's rotate controller handles.
					commonCameraFragment.getUiRotateController().addRotateViews(new View[] { view });
					return;
				case 23:
					final View view2 = (View)target;
					final File file = (File)arg;
					final int defaultValue = EmptyFragment.DEFAULT_VALUE;
					Intrinsics.checkNotNullParameter(view2, "$this_apply");
					Intrinsics.checkNotNullParameter(file, "$file");
					// A view not yet laid out has zero width or height, and Bitmap.createBitmap
					// throws IllegalArgumentException for those, so such a view is skipped and no
					// file is written.
					if (view2.getWidth() > 0 && view2.getHeight() > 0)
					{
						final Bitmap bitmap = Bitmap.createBitmap(view2.getWidth(), view2.getHeight(), Bitmap.Config.ARGB_8888);
						Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
						view2.draw(new Canvas(bitmap));
						// Only the finished bitmap and the target file go on, as target and arg of
						// a tag-24 task handed to ThreadUtil.runBackground.
						ThreadUtil.runBackground(new SaveAndUiTask(24, bitmap, file));
					}
					return;
				case 24:
				{
					final Bitmap bitmap2 = (Bitmap)target;
					final File file2 = (File)arg;
					final int defaultValue2 = EmptyFragment.DEFAULT_VALUE;
					Intrinsics.checkNotNullParameter(bitmap2, "$bitmap");
					Intrinsics.checkNotNullParameter(file2, "$file");
					// Double-checked creation of the shared BlurState: the recheck inside
					// synchronized keeps two tasks from each creating one.
					if (BlurState.instance == null)
					{
						synchronized (BlurState.class)
						{
							if (BlurState.instance == null)
							{
								BlurState.instance = new BlurState();
							}
						}
					}
					final BlurState instance = BlurState.instance;
					// Source, radius 24 and scale 0.5 are written into the shared instance and
					// read back by both blur paths; mode is not set here, so whatever mode the
					// instance already holds chooses the path.
					instance.source = bitmap2;
					instance.radius = 24;
					instance.scale = 1.0f / 2;
					Bitmap blurred;
					// A recycled bitmap cannot be read, so no blurred image is made and null goes
					// on to saveBitmap.
					if (bitmap2.isRecycled())
					{
						blurred = null;
					}
					else
					{
						if (instance.radius == 0)
						{
							throw new RuntimeException("radius must > 0");
						}
						// FAST_BLUR selects the pixel-array stack blur below; any other mode uses
						// RenderScript's intrinsic blur.
						if (instance.mode == BlurMode.FAST_BLUR)
						{
							Log.d("EasyBlur", "blur fast algorithm");
							final Bitmap source = instance.source;
							final float scale = instance.scale;
							final int radius = instance.radius;
							// Shrinks to half size first, e.g. 400x300 becomes 200x150 via
							// Math.round(400 * 0.5), which quarters the pixels the blur touches;
							// the copy is mutable so setPixels can write into it later.
							final Bitmap bitmap3 = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), false);
							blurred = bitmap3.copy(bitmap3.getConfig(), true);
							if (radius < 1)
							{
								blurred = null;
							}
							else
							{
								// Stack blur: a horizontal pass into the channel arrays, then a vertical pass back into the pixels
								final int width = blurred.getWidth();
								final int height = blurred.getHeight();
								final int pixelCount = width * height;
								final int[] pixels = new int[pixelCount];
								Log.e("pix", width + " " + height + " " + pixelCount);
								blurred.getPixels(pixels, 0, width, 0, 0, width, height);
								final int widthMax = width - 1;
								final int heightMax = height - 1;
								final int div = radius + radius + 1;
								final int[] reds = new int[pixelCount];
								final int[] greens = new int[pixelCount];
								final int[] blues = new int[pixelCount];
								final int[] vmin = new int[Math.max(width, height)];
								// div is the window length, 49 for radius 24. divSum is 25, and
								// the weights r1 - |i| over the window add up to 25 * 25 = 625, so
								// dv maps a weighted channel sum straight to its average: dv[625 *
								// 200] is 200. The table has 25 * 25 * 256 = 160000 entries,
								// enough for the largest sum 255 * 625 = 159375.
								final int divSum = div + 1 >> 1;
								final int[] dv = new int[divSum * divSum * 256];
								for (int i = 0; i < dv.length; ++i)
								{
									dv[i] = i / (divSum * divSum);
								}
								// stack is a ring buffer of the last div RGB samples, so the
								// sample leaving the window can be subtracted without reading the
								// pixels again.
								final int[][] stack = new int[div][3];
								final int r1 = radius + 1;
								int yi = 0;
								int yw = 0;
								for (int y = 0; y < height; ++y)
								{
									int rSum = 0;
									int gSum = 0;
									int bSum = 0;
									int rOutSum = 0;
									int gOutSum = 0;
									int bOutSum = 0;
									int rInSum = 0;
									int gInSum = 0;
									int bInSum = 0;
									// Primes the window for pixel 0 of this row: positions left of
									// the image repeat pixel 0 and positions past the right edge
									// repeat the last pixel. Each sample is weighted by closeness,
									// 25 at the centre and 1 at either end for radius 24.
									for (int i = -radius; i <= radius; ++i)
									{
										final int pixel = pixels[yi + Math.min(widthMax, Math.max(i, 0))];
										final int[] sir = stack[i + radius];
										sir[0] = (pixel & 0xff0000) >> 16;
										sir[1] = (pixel & 0xff00) >> 8;
										sir[2] = pixel & 0xff;
										final int rbs = r1 - Math.abs(i);
										rSum += sir[0] * rbs;
										gSum += sir[1] * rbs;
										bSum += sir[2] * rbs;
										// outSum collects the centre and left half, inSum the
										// right half; moving one pixel right lowers every left
										// weight by one and raises every right weight by one,
										// which is what subtracting outSum and adding inSum does.
										if (i > 0)
										{
											rInSum += sir[0];
											gInSum += sir[1];
											bInSum += sir[2];
										}
										else
										{
											rOutSum += sir[0];
											gOutSum += sir[1];
											bOutSum += sir[2];
										}
									}
									int stackPointer = radius;
									for (int x = 0; x < width; ++x)
									{
										// Writes the average for the current x into the channel
										// arrays, then slides the window one step: drop the
										// left-half weight, remove the oldest sample from the
										// ring, read the pixel radius + 1 to the right and push it
										// in its place.
										reds[yi] = dv[rSum];
										greens[yi] = dv[gSum];
										blues[yi] = dv[bSum];
										rSum -= rOutSum;
										gSum -= gOutSum;
										bSum -= bOutSum;
										int[] sir = stack[(stackPointer - radius + div) % div];
										rOutSum -= sir[0];
										gOutSum -= sir[1];
										bOutSum -= sir[2];
										if (y == 0)
										{
											// The clamped right-hand column depends only on x, so
											// it is computed on the first row and reused for every
											// later row.
											vmin[x] = Math.min(x + radius + 1, widthMax);
										}
										final int pixel = pixels[yw + vmin[x]];
										sir[0] = (pixel & 0xff0000) >> 16;
										sir[1] = (pixel & 0xff00) >> 8;
										sir[2] = pixel & 0xff;
										rInSum += sir[0];
										gInSum += sir[1];
										bInSum += sir[2];
										rSum += rInSum;
										gSum += gInSum;
										bSum += bInSum;
										// The sample now at the centre moves from the incoming
										// half to the outgoing half.
										stackPointer = (stackPointer + 1) % div;
										sir = stack[stackPointer % div];
										rOutSum += sir[0];
										gOutSum += sir[1];
										bOutSum += sir[2];
										rInSum -= sir[0];
										gInSum -= sir[1];
										bInSum -= sir[2];
										++yi;
									}
									yw += width;
								}
								// Vertical pass over each column, reading the horizontally blurred
								// channel arrays and writing final colours back into pixels.
								for (int x = 0; x < width; ++x)
								{
									int rSum = 0;
									int gSum = 0;
									int bSum = 0;
									int rOutSum = 0;
									int gOutSum = 0;
									int bOutSum = 0;
									int rInSum = 0;
									int gInSum = 0;
									int bInSum = 0;
									// yp starts radius rows above the top; Math.max(0, yp) makes
									// every row above the image repeat row 0.
									int yp = -radius * width;
									for (int i = -radius; i <= radius; ++i)
									{
										final int index = Math.max(0, yp) + x;
										final int[] sir = stack[i + radius];
										sir[0] = reds[index];
										sir[1] = greens[index];
										sir[2] = blues[index];
										final int rbs = r1 - Math.abs(i);
										rSum += reds[index] * rbs;
										gSum += greens[index] * rbs;
										bSum += blues[index] * rbs;
										if (i > 0)
										{
											rInSum += sir[0];
											gInSum += sir[1];
											bInSum += sir[2];
										}
										else
										{
											rOutSum += sir[0];
											gOutSum += sir[1];
											bOutSum += sir[2];
										}
										if (i < heightMax)
										{
											yp += width;
										}
									}
									int pos = x;
									int stackPointer = radius;
									for (int y = 0; y < height; ++y)
									{
										// Keeps the original alpha byte and replaces only the red,
										// green and blue bytes with the averaged values.
										pixels[pos] = (pixels[pos] & ~0xffffff) | (dv[rSum] << 16) | (dv[gSum] << 8) | dv[bSum];
										rSum -= rOutSum;
										gSum -= gOutSum;
										bSum -= bOutSum;
										int[] sir = stack[(stackPointer - radius + div) % div];
										rOutSum -= sir[0];
										gOutSum -= sir[1];
										bOutSum -= sir[2];
										if (x == 0)
										{
											// Offset of the row entering the window, clamped to
											// the last row and, like vmin in the first pass,
											// computed only for column 0.
											vmin[y] = Math.min(y + r1, heightMax) * width;
										}
										final int index = vmin[y] + x;
										sir[0] = reds[index];
										sir[1] = greens[index];
										sir[2] = blues[index];
										rInSum += sir[0];
										gInSum += sir[1];
										bInSum += sir[2];
										rSum += rInSum;
										gSum += gInSum;
										bSum += bInSum;
										stackPointer = (stackPointer + 1) % div;
										sir = stack[stackPointer];
										rOutSum += sir[0];
										gOutSum += sir[1];
										bOutSum += sir[2];
										rInSum -= sir[0];
										gInSum -= sir[1];
										bInSum -= sir[2];
										pos += width;
									}
								}
								Log.e("pix", width + " " + height + " " + pixelCount);
								// The blurred pixels replace the contents of the half-size copy,
								// which is the bitmap that gets saved.
								blurred.setPixels(pixels, 0, width, 0, 0, width, height);
							}
						}
						else
						{
							Log.d("EasyBlur", "blur render script  algorithm");
							final Context appContext = CamApp.appContext;
							final Bitmap source2 = instance.source;
							final int radius2 = instance.radius;
							final float scale2 = instance.scale;
							Log.i("EasyBlur", "origin size:" + source2.getWidth() + "*" + source2.getHeight());
							// Shrinks to half size as in the other path; ScriptIntrinsicBlur
							// accepts radii up to 25, so 24 is in range.
							blurred = Bitmap.createScaledBitmap(source2, Math.round(source2.getWidth() * scale2), Math.round(source2.getHeight() * scale2), false);
							final RenderScript renderScript = RenderScript.create(appContext);
							Log.i("EasyBlur", "scale size:" + blurred.getWidth() + "*" + blurred.getHeight());
							// The output allocation has the input's type, so the result copies
							// straight back into blurred; the RenderScript context is destroyed
							// once that copy is done.
							final Allocation input = Allocation.createFromBitmap(renderScript, blurred);
							final Allocation output = Allocation.createTyped(renderScript, input.getType());
							final ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
							blurScript.setInput(input);
							blurScript.setRadius((float)radius2);
							blurScript.forEach(output);
							output.copyTo(blurred);
							renderScript.destroy();
						}
					}
					// The source bitmap is recycled before saving since only the blurred copy is
					// written; the blurred bitmap is recycled after saveBitmap has used it.
					if (!bitmap2.isRecycled())
					{
						bitmap2.recycle();
					}
					FileUtils.saveBitmap(file2.getAbsolutePath(), blurred);
					if (blurred != null && !blurred.isRecycled())
					{
						blurred.recycle();
					}
					return;
				}
				case 25:
					final ImportPhotoCameraFragment importPhotoCameraFragment = (ImportPhotoCameraFragment)target;
					final View view3 = (View)arg;
					final int importFlag = ImportPhotoCameraFragment.IMPORT_FLAG;
					Intrinsics.checkNotNullParameter(importPhotoCameraFragment, "this$0");
					Intrinsics.checkNotNullParameter(view3, "$it");
					importPhotoCameraFragment.getUiRotateController().addRotateViews(new View[] { view3 });
					return;
				case 26:
					final ImportPhotoCameraFragment importPhotoCameraFragment2 = (ImportPhotoCameraFragment)target;
					final CameraRatioItem cameraRatioItem = (CameraRatioItem)arg;
					final int importFlag2 = ImportPhotoCameraFragment.IMPORT_FLAG;
					Intrinsics.checkNotNullParameter(importPhotoCameraFragment2, "this$0");
					Intrinsics.checkNotNullParameter(cameraRatioItem, "$ratio");
					importPhotoCameraFragment2.applyRatio(cameraRatioItem);
					return;
				case 27:
				{
					final Project project3 = (Project)target;
					final DualCallback saveCallback = (DualCallback)arg;
					if (project3 != null)
					{
						final String projectPath = Project.getProjectPath(project3);
						// A path ending in .mp4, or one starting with the external video media
						// prefix, is treated as a video.
						final boolean isVideo = (!TextUtils.isEmpty(projectPath) && projectPath.endsWith(".mp4"))
								|| (!TextUtils.isEmpty(projectPath) && projectPath.startsWith("//media/external/video/media"));
						if (isVideo)
						{
							// saveVideoToGallery returns a Kotlin pair of saved path and success
							// flag; after conversion the path goes to the callback and, on
							// success, to the media scan.
							final Pair pair = javaPair(MediaHelpers.saveVideoToGallery(Project.getVideoPath(project3.getId())));
							final String first = (String)pair.first;
							if ((Boolean)pair.second)
							{
								if (saveCallback != null)
								{
									saveCallback.onSuccessMessage(first);
								}
								MediaFileUtil.scanMediaFile(CamApp.appContext, first);
							}
							else if (saveCallback != null)
							{
								saveCallback.onFailureMessage(first);
							}
						}
						else if (project3.getType() == 3)
						{
							// Type 3 projects save the image and, when the preference allows, a
							// companion video under the same timestamp name, e.g. 12345.jpg and
							// 12345.mp4.
							final String timestamp = String.valueOf(System.currentTimeMillis());
							final File imageFile = new File(Project.getImagePath(project3.getId()));
							String savedPath;
							boolean saved;
							// First attempt: copy the image straight into the save folder
							if (MediaHelpers.isHonor())
							{
								// Taken only when the MediaHelpers device check passes; otherwise
								// the next steps start with saved false and an empty path.
								savedPath = "";
								saved = false;
								try
								{
									savedPath = MediaFileUtil.outputDir + File.separator + timestamp + ".jpg";
									saved = FileUtils.copyFileSafe(imageFile.getAbsolutePath(), savedPath, true);
									final Uri fileUri = Uri.fromFile(new File(savedPath));
									final Intent intent = new Intent("android.intent.action.MEDIA_SHARED", fileUri);
									CamApp.appContext.sendBroadcast(intent);
									// A failed copy clears savedPath, so later steps and the
									// failure callback see an empty path rather than the attempted
									// one.
									if (!saved)
									{
										savedPath = "";
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							else
							{
								saved = false;
								savedPath = "";
							}
							// Android 11+: insert the image through MediaStore
							Uri uri = null;
							// MediaStore insertion is tried only when nothing is saved yet and the
							// platform is API 30 or newer; relative_path files the entry under
							// DCIM/oldreel.
							if (!saved && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
							{
								try
								{
									final ContentValues contentValues = new ContentValues();
									contentValues.put("relative_path", "DCIM/oldreel");
									contentValues.put("_display_name", timestamp + ".jpg");
									contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
									contentValues.put("mime_type", "image/jpg");
									final ContentResolver contentResolver = CamApp.appContext.getContentResolver();
									uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
									// copyFileToUri writes the image bytes into the new MediaStore
									// entry; on success the entry's file path replaces savedPath
									// for the scan and callback.
									saved = FileUtils.copyFileToUri(CamApp.appContext, imageFile.getAbsolutePath(), uri);
									if (saved)
									{
										savedPath = AppUtils.getPathFromUriString(CamApp.appContext, uri.toString());
									}
									else
									{
										savedPath = "";
									}
									final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
									CamApp.appContext.sendBroadcast(intent);
								}
								catch (Exception e)
								{
									e.printStackTrace();
									// After an exception the inserted entry's file is deleted, so
									// an empty or partial item is not left in the gallery.
									if (uri != null)
									{
										FileUtils.deleteFile(AppUtils.getPathFromUriString(CamApp.appContext, uri.toString()));
									}
								}
							}
							// Last attempt: plain file copy
							if (!saved)
							{
								try
								{
									// Any route that did not save falls back to copying into
									// MediaFileUtil.outputDir under the timestamp name.
									savedPath = MediaFileUtil.outputDir + File.separator + timestamp + ".jpg";
									saved = FileUtils.copyFileSafe(imageFile.getAbsolutePath(), savedPath, true);
									final Uri fileUri = Uri.fromFile(new File(savedPath));
									final Intent intent = new Intent("android.intent.action.MEDIA_SHARED", fileUri);
									CamApp.appContext.sendBroadcast(intent);
									if (!saved)
									{
										savedPath = "";
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							// Failure deletes whatever savedPath names, which is empty if every
							// route cleared it, and reports that same path to the callback.
							if (!saved)
							{
								FileUtils.deleteFile(savedPath);
								if (saveCallback != null)
								{
									saveCallback.onFailureMessage(savedPath);
								}
							}
							else
							{
								MediaFileUtil.scanMediaFile(CamApp.appContext, savedPath);
								// The companion video is saved only when the
								// save_video_with_live_photos preference is true, and an unset
								// preference counts as true.
								if (AppDataPrefs.store.getBoolean("save_video_with_live_photos", true))
								{
									final File videoFile = new File(Project.getVideoPath(project3.getId()));
									String videoPath;
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
									{
										MediaMetadataRetriever retriever = null;
										// saved and uri are reset, so from here on saved tracks
										// the video rather than the image.
										saved = false;
										videoPath = "";
										uri = null;
										try
										{
											try
											{
												retriever = new MediaMetadataRetriever();
												retriever.setDataSource(videoFile.getAbsolutePath());
												// METADATA_KEY_DURATION gives the duration in
												// milliseconds as text; dividing by 1000 stores
												// whole seconds, e.g. 4500 becomes 4. A missing
												// value makes parseLong throw, which the catch below
												// handles.
												final long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
												final ContentValues videoValues = new ContentValues();
												videoValues.put("relative_path", "DCIM/oldreel");
												videoValues.put("_display_name", timestamp + ".mp4");
												videoValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
												videoValues.put("mime_type", "video/mp4");
												videoValues.put("duration", Long.valueOf(duration / 1000L));
												uri = CamApp.appContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);
												saved = FileUtils.copyFileToUri(CamApp.appContext, videoFile.getAbsolutePath(), uri);
												if (saved)
												{
													videoPath = AppUtils.getPathFromUri(CamApp.appContext, uri);
												}
											}
											catch (Exception e)
											{
												e.printStackTrace();
												if (uri != null)
												{
													FileUtils.deleteFile(AppUtils.getPathFromUriString(CamApp.appContext, uri.toString()));
												}
											}
										}
										finally
										{
											// The retriever is released in finally, whether or not
											// the duration read or the copy threw.
											if (retriever != null)
											{
												try
												{
													retriever.release();
												}
												catch (IOException e)
												{
													e.printStackTrace();
												}
											}
										}
									}
									else
									{
										// Before API 30 the video goes straight to the file copy
										// below.
										saved = false;
										videoPath = "";
									}
									// File copy fallback for the video; it broadcasts a media
									// scanner request for the new file rather than the
									// shared-media action used for images.
									if (!saved)
									{
										try
										{
											videoPath = MediaFileUtil.outputDir + File.separator + timestamp + ".mp4";
											saved = FileUtils.copyFileSafe(videoFile.getAbsolutePath(), videoPath, true);
											final Uri fileUri = Uri.fromFile(new File(videoPath));
											final Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri);
											CamApp.appContext.sendBroadcast(intent);
											if (!saved)
											{
												videoPath = "";
											}
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
									}
									if (!saved)
									{
										FileUtils.deleteFile(videoPath);
									}
									else
									{
										MediaFileUtil.scanMediaFile(CamApp.appContext, videoPath);
									}
								}
								// saved here is the video outcome when the video step ran,
								// otherwise still true from the image; savedPath is the image path
								// in both cases.
								if (!saved && saveCallback != null)
								{
									saveCallback.onFailureMessage(savedPath);
								}
								else if (saved && saveCallback != null)
								{
									saveCallback.onSuccessMessage(savedPath);
								}
							}
						}
						else
						{
							// Any other project type is saved as a single image from projectPath.
							final Pair pair = javaPair(MediaHelpers.saveImageToGallery(projectPath));
							final String first = (String)pair.first;
							if ((Boolean)pair.second)
							{
								if (saveCallback != null)
								{
									saveCallback.onSuccessMessage(first);
								}
								MediaFileUtil.scanMediaFile(CamApp.appContext, first);
							}
							else if (saveCallback != null)
							{
								saveCallback.onFailureMessage(first);
							}
						}
					}
					return;
				}
				case 28:
				{
					final String path = (String)target;
					final DualCallback saveCallback = (DualCallback)arg;
					// The callback may be null, in which case only a successful save has an
					// effect, through the media scan.
					final Pair pair = javaPair(MediaHelpers.saveImageToGallery(path));
					final String first = (String)pair.first;
					if ((Boolean)pair.second)
					{
						if (saveCallback != null)
						{
							saveCallback.onSuccessMessage(first);
						}
						MediaFileUtil.scanMediaFile(CamApp.appContext, first);
					}
					else if (saveCallback != null)
					{
						saveCallback.onFailureMessage(first);
					}
					return;
				}
				default:
					// Every tag without its own case lands here and is treated as a finished
					// recording, passed to the wrapped callback's onVideoSaved.
					final ExecutorVideoSaveCallback executorVideoSaveCallback = (ExecutorVideoSaveCallback)target;
					final RecordingResult recordingResult = (RecordingResult)arg;
					Intrinsics.checkNotNullParameter(executorVideoSaveCallback, "this$0");
					Intrinsics.checkNotNullParameter(recordingResult, "$outputFileResults");
					executorVideoSaveCallback.callback.onVideoSaved(recordingResult);
					return;
			}
		}
		catch (Throwable t)
		{
			// rethrow$ throws t itself, so checked exceptions leave run() unwrapped; the throw
			// keyword only tells the compiler this line does not complete.
			throw rethrow$(t);
		}
	}

	/** The same two values as an androidx Pair. */
	private static Pair javaPair(kotlin.Pair pair)
	{
		return new Pair(pair.getFirst(), pair.getSecond());
	}

	/**
	 * Throws its argument unchanged; the cast to T is unchecked and erased at run time, so a
	 * checked exception passes through without being declared or wrapped, and the method never
	 * returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
	{
		throw (T)thrown;
	}
}
