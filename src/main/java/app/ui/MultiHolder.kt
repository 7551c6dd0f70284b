/*
 * Packs several unrelated roles into one class. An integer kind, fixed at construction, decides
 * what the untyped slots data, holder and state hold, and each method casts those slots to the
 * types its role needs. Kind 16 keeps a 4x4 GL matrix and a direct float buffer, which every
 * matrix mutator rewrites and rewinds. Other roles collect JPEG segments through the visitor
 * callbacks, decode or sniff images, finish feedback message updates, bind a two-text dialog,
 * build a config value and fill version info. A method called on an instance built for another
 * role fails at its casts with a ClassCastException.
 */
package app.ui

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.opengl.Matrix
import android.os.BaseBundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.feedback.RefundFormActivity
import com.prilaren.feedback.message.ActionClickHandler
import com.prilaren.feedback.message.Message
import com.prilaren.feedback.message.MessagePageModel
import com.prilaren.feedback.message.ReplyRequestCallback
import com.prilaren.utils.http.Http

import animation.ShapeAnimation
import i1.AppEnvironment
import app.feedback.HolderWrapper
import app.media.TaggedHandler
import app.refund.ConfigSource
import app.feedback2.FeedbackHelper
import app.telemetry.TelemetryBuilder
import bitmap.BitmapResource
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream as RecyclableBufferedStream
import bytes.ByteArrays
import com.bumptech.glide.util.Preconditions
import chunks.ImageDataChunk
import chunks.SegmentChunk
import clicks.ViewClickHandler
import completion.CompletionListener
import encoding.EncodingException
import encoding.ObjectEncoder
import handlers.ReplyHandler
import jpeg.JpegInfo
import jpegscan.JpegConstants
import jpegscan.SegmentVisitor
import layers.MaskEntry
import com.bumptech.glide.load.Options
import payload.Payload
import pieces.ExifSegmentPiece
import pieces.ImageDataPiece
import pieces.SegmentPiece
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import protobuf.ProtoEncoderContext
import readers.TaggedReader
import records.Record
import resource.Resource
import scheduling.ConfigValue
import streams.ByteBufferStream
import streams.ByteBuffers
import streams.SourceInputStream
import transcode.Transcoder

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Executor


import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.CallbackExecutorCall

/**
 * Methods are paired with kinds as follows. The matrix methods need kind 16. decodeBitmap and
 * imageType switch on 2, 3 and any other kind. visitSegment and visitImageData treat 19 specially,
 * and onComplete treats 13 specially. bind needs the kind-15 constructor, and versionInfo needs
 * the kind-6 one.
 */
class MultiHolder : Transcoder, CompletionListener, SegmentVisitor, CallAdapter<Any?, Any> {
    // Selects the role this instance plays; every constructor fixes it.
    val kind: Int
    /**
     * Main payload of the current role; its type depends on kind and on which constructor ran.
     */
    var data: Any? = null

    /**
     * holder and state are typed per role like data; methods cast them without checks, so a null
     * or wrong type surfaces as an exception at the cast.
     */
    var holder: Any? = null
    var state: Any? = null

    /** Kind 16: the matrix ([data]) and its float buffer ([holder]) under the names Java reads. */
    @JvmField
    var values: Any? = null
    @JvmField
    var buffer: Any? = null

    /**
     * Kind 16 holds a 4x4 GL matrix in [data], a scratch copy in [state]
     * and a direct float buffer mirroring the matrix in [holder].
     */
    @Suppress("UNCHECKED_CAST")
    constructor(kind: Int) {
        this.kind = kind
        // Only kind 16 is set up here; for other kinds all three slots stay null until the
        // delegating constructor assigns them.
        when(kind){
            16->{
                state=FloatArray(16)
                data=FloatArray(16)
                Matrix.setIdentityM(data as FloatArray, 0)

                // 16 floats at 4 bytes each, in direct storage and native byte order, so the GL
                // side can read it without conversion.
                holder = ByteBuffer.allocateDirect(64)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer()

                // Copies the identity matrix into the buffer now, so the buffer is valid before
                // any mutator runs.
                syncBuffer()
                // values and buffer point at the same objects as data and holder, so in-place
                // matrix changes show through them; they would go stale only if data or holder
                // were reassigned.
                values = data
                buffer = holder
            }
        }

    }
    @Suppress("UNCHECKED_CAST")
    constructor(kind: Int, spec: Int) {
        this.kind = kind

    }
    /**
     * Assigns the slots directly without delegating to the single-kind constructor, so passing 16
     * here skips the matrix and buffer setup.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        data: Any?,
        kind: Int,
        holder: Any?,
        state: Any?
    ) {
        this.kind = kind
        this.data = data
        this.holder = holder
        this.state = state
    }
    /**
     * Fills the same slots as the constructor above, with the parameters in a different order;
     * call sites must follow this order.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        state: Any?,
        data: Any?,
        holder: Any?,
        kind: Int,
    ) {
        this.kind = kind
        this.data = data
        this.holder = holder
        this.state = state
    }
    /**
     * Kind 8: state is the message id, data the telemetry builder and holder the environment.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        msgId: String,
        message: TelemetryBuilder,
        aea: AppEnvironment
    ) : this(8) {
        this.state = msgId
        this.data = message
        this.holder = aea
    }

    /**
     * Kind 9: data is the given string array; holder and state start as an empty list and an empty
     * map.
     */
    constructor(kind: Array<String>  ) : this( 9) {
        this.data= kind

        this.holder=ArrayList<Any?>()
        this.state=HashMap<Any?,Any?>()

    }



    /**
     * Kind 1: every list entry must be a MaskEntry. Index i of data (shape animation) and index i
     * of holder (opacity animation) both come from entry i of state, so the three lists stay
     * aligned.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(message: List<*>) : this(1) {
        this.state = message

        data=ArrayList<Any?>(message.size)
        holder=ArrayList<Any?>(message.size)

        for (i in message.indices){
            (data as MutableList<Any?>).add(ShapeAnimation((message[i] as MaskEntry).shapeValue.keyframes as List<*>))
            (holder as MutableList<Any?>).add((message[i] as MaskEntry).opacityValue.createAnimation())
        }

    }

    constructor(

        activity: RefundFormActivity,
        root: ViewGroup,
    ) : this(15) {
        // Inflated without attaching so that it can be added explicitly next; holder and state
        // then point at its title and confirm text views, which bind fills in.
        val view = LayoutInflater.from(activity).inflate(R.layout.adlib_view_ask_single, root, false)
        data = view
        root.addView(view)

        holder = (data as View).findViewById<TextView>(R.id.tv_title)
        state = (data as View).findViewById<TextView>(R.id.tv_sure)
    }

    /**
     * Kind 18: data holds the JPEG info, state the EXIF bytes and holder the segment list.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(info: JpegInfo, exifBytes: ByteArray, segments: ArrayList<*>) : this(18) {
        this.data = info
        this.state = exifBytes
        this.holder = segments
    }





    /**
     * Kind 6: data is the Context and holder the config source that versionInfo reads.
     */
    constructor(
        c: Context,
        mConfig: ConfigSource,
    ) : this(6) {
        data = c
        holder = mConfig
    }

    /**
     * Kind 21: the count lists are stored as read-only views, so later changes to the lists passed
     * in still show through, but none can be made via this object.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(
        record: Record,
        referenceCounts: List<*>,
        existenceCounts: List<*>,
    ) : this(21) {
        this.data = record
        this.holder = Collections.unmodifiableList(referenceCounts)
        this.state=Collections.unmodifiableList(existenceCounts)
    }



    /**
     * Kind 3: holder is the array pool, state the parser list and data a rewinder over the stream;
     * checkNotNull throws on a null pool or parser list before anything is stored.
     */
    constructor(
        messageStalenessPredicate: ArrayPool,
        callbacks: SourceInputStream,
        videoHeaderWrapper: List<*>,
    ) : this(3) {
        Preconditions.checkNotNull(messageStalenessPredicate)
        this.holder = messageStalenessPredicate
        Preconditions.checkNotNull(videoHeaderWrapper)
        this.state = videoHeaderWrapper
        this.data = com.bumptech.glide.load.data.SourceRewinder(callbacks, messageStalenessPredicate)
    }
    /**
     * Kind 4 uses a different slot layout from kind 3. data is the pool, holder the parser list
     * and state a rewinder over the file descriptor, which is what the fallback branches of
     * decodeBitmap and imageType expect.
     */
    constructor(
        closeOperations: ParcelFileDescriptor,
        videoHeaderWrapper: List<*>,
        messageStalenessPredicate: ArrayPool,
    ) : this(4) {
        Preconditions.checkNotNull(messageStalenessPredicate)
        this.data = messageStalenessPredicate
        Preconditions.checkNotNull(videoHeaderWrapper)
        this.holder = videoHeaderWrapper
        this.state = com.bumptech.glide.load.data.SourceRewinder(closeOperations)
    }




    /**
     * Kind 19 appends every segment to data and also adds EXIF-bearing APP1 segments to holder.
     * Any other kind appends one SegmentChunk to both lists. Both slots must already be mutable
     * lists, and every branch returns true.
     */
    @Suppress("UNCHECKED_CAST")
    override fun visitSegment(
        marker: Int,
        length: ByteArray, emitter: ByteArray,
        actionGroup: ByteArray,
    ): Boolean {
        when(kind){


            19->{
                // APP1 segments that carry EXIF are also collected separately.
                if (marker == 0xFFE1 && ByteArrays.startsWith(actionGroup, JpegConstants.EXIF_IDENTIFIER)) {
                    val ifd = ExifSegmentPiece(
                        marker,
                        length,
                        emitter,
                        actionGroup,
                    )
                    (data as MutableList<Any?>).add(ifd)
                    (holder as MutableList<Any?>).add(ifd)
                } else {
                    val segment = SegmentPiece(
                        marker,
                        length,
                        emitter,
                        actionGroup,
                    )
                    (data as MutableList<Any?>).add(segment)
                }
                return true

            }
            else->{
                // The same chunk object goes into both lists, so a change to it is seen through
                // either one.
                val data = SegmentChunk(
                    marker,
                    length,
                    emitter,
                    actionGroup
                )
                (this.data as MutableList<Any?>).add(data)
                (this.holder as MutableList<Any?>).add(data)
                return true

            }
        }

    }

    /**
     * Valid only when data holds a Type; otherwise the cast throws.
     */
    override fun responseType(): Type {
        return data as Type
    }



    /**
     * Kind 13 treats data as the new message list and forwards the result to the listener in
     * holder. Any other kind treats data as a single message and requests a keyword reply. Both
     * branches read the page model from state.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(messageAdded: Boolean) {


        when(kind){
            13->{
                val pageModel = state as MessagePageModel
                if (pageModel.questionState != null && data != null && (data as List<*>).size > 0) {
                    // The last message is taken as the newest; the !! throws if that element is
                    // null.
                    pageModel.questionState.setBoutNewestMessageId((data as List<Message?>)[(data as List<Message?>).size - 1]!!.msgId)
                }
                // A null holder simply skips forwarding.
                val listener = holder as CompletionListener?
                listener?.onComplete(messageAdded)
                // If messages were added, the whole list is refreshed. Otherwise each message not
                // yet shown is shown in its own call; for example, [shown m1, unshown m2] leads to
                // a single showMessages([m2]).
                if ( pageModel.messageListener != null) {
                    if (messageAdded) {
                        pageModel.messageListener.refresh()
                    } else {
                        // orEmpty makes a null data list loop zero times.
                        for (message in (data as List<Message?>?).orEmpty()) {
                            if (!message!!.isShowed) {
                                pageModel.showMessages(arrayListOf<Message>(message))
                            }
                        }
                    }
                }
            }else->{
            val model : MessagePageModel= state as MessagePageModel



            val questionState = model.questionState
            if (questionState != null) {
                questionState.setBoutNewestMessageId(
                    (data as Message).msgId)
            }
            // holder may be null, in which case no matchedKey parameter is sent.
            val keywords:List<String>? = holder as List<String>?
            val key: TaggedHandler =  TaggedHandler(this,15)
            val appInfo = FeedbackHelper.getInstance()
            // The response reaches this handler through ReplyRequestCallback; the handler gets the
            // page model and a handler wrapping this object.
            val successCallback = ReplyHandler(
                model,
                key,
                20
            )

            val params = HashMap<String?, String?>(4)
            params.put("appId", appInfo.appId)
            params.put("token", appInfo.getToken())
            if (keywords != null) {
                val builder = StringBuilder()
                for (i in keywords.indices) {
                    // Joins keywords with hyphens, e.g. [a, b, c] becomes a-b-c; a single keyword
                    // is sent unchanged and an empty list gives an empty string.
                    builder.append(if (i == 0) keywords[i] else "-" + keywords[i])
                }
                params.put("matchedKey", builder.toString())
            }
            // Language code of the device default locale, such as en.
            params.put("userLan", Locale.getDefault().language)

            Http.getInstance()
                .request("https://support.example/guest/send/kwreply/v2",
                    params,
                    ReplyRequestCallback(successCallback)
                )
        }
        }



    }

    override fun beginImageData(): Boolean {
        return true
    }

    /**
     * With an Executor in holder, the call is wrapped so its callbacks go through that executor;
     * with holder null, the original call is returned as is.
     */
    override fun adapt(executor: Call<Any?>): Any {
        return holder?.let { CallbackExecutorCall(it as Executor, executor) } ?: executor
    }

    @Suppress("UNCHECKED_CAST")
    override fun visitImageData(
        str2: ByteArray,
        start2: ByteArray,
    ) {
        // Image data goes only into data, not holder, so holder keeps just the segments added by
        // visitSegment.
        when(kind){
            19->{
                (data as MutableList<Any?>).add(ImageDataPiece(str2, start2))
            }
            else->{
                (data as MutableList<Any?>).add(ImageDataChunk(str2, start2))
            }
        }



    }

    /**
     * Reads delta from data, maxAllowedDelay from holder and flags from state, and names every
     * missing one before failing. For example, with data and state null the message reads "Missing
     * required properties: delta flags". A slot of the wrong type throws ClassCastException at its
     * cast instead.
     */
    fun build(): ConfigValue {
        var str = ""
        if (data as Long? == null) {
            str += " delta"
        }
        if (holder as Long? == null) {
            str += " maxAllowedDelay"
        }
        if (state as Set<*>? == null) {
            str = android.support.v4.media.ExpressionHelpers.concat(str, " flags")
        }
        if (!str.isEmpty()) {
            throw IllegalStateException("Missing required properties:$str")
        }
        return ConfigValue(data as Long, holder as Long, state as Set<*>)
    }

    /**
     * Kind 2 decodes from the ByteBuffer in data, and kind 3 from the buffered stream inside the
     * rewinder in data. Any other kind decodes from the file descriptor that the rewinder in state
     * yields.
     */
    @Suppress("UNCHECKED_CAST")
    fun decodeBitmap(options: BitmapFactory.Options): Bitmap? {

        return when (kind) {
            2->{
                val buffer = ByteBuffers.rewind(data as ByteBuffer?)
                BitmapFactory.decodeStream(ByteBufferStream(buffer), null, options)
            }
            3->{
                val _wrapper = data as com.bumptech.glide.load.data.SourceRewinder
                val _wrapper_stream: RecyclableBufferedStream = _wrapper.source as RecyclableBufferedStream
                // reset returns the stream to its mark, so decoding starts from the same place no
                // matter which reads, such as imageType, came before.
                _wrapper_stream.reset()
                BitmapFactory.decodeStream(_wrapper_stream, null, options)

            }else->{
                val descriptor = (this.state as com.bumptech.glide.load.data.SourceRewinder).rewindDescriptor()
                BitmapFactory.decodeFileDescriptor(
                    descriptor.fileDescriptor, null, options
                )
            }
        }

    }

    /**
     * Looks up the encoder registered for Payload in the map in data and runs it. Its context is
     * built from the output stream, both encoder maps and the fallback encoder in state. The
     * parameter data shadows the field, hence this.data.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(IOException::class)
    fun encode(os: ByteArrayOutputStream, data: Payload) {
        val encoders: Map<Class<*>, ObjectEncoder<*>> = this.data as Map<Class<*>, ObjectEncoder<*>>
        val encodeHelper = ProtoEncoderContext(
            os,
            encoders,
            holder as Map<Class<*>, *>, state as ObjectEncoder<*>
        )
        val encoder: ObjectEncoder<Any>? = encoders[Payload::class.java] as ObjectEncoder<Any>?
        if (encoder != null) {
            encoder.encode(data, encodeHelper)
        } else {
            // With no Payload entry in the map, nothing is written and EncodingException is
            // thrown.
            throw EncodingException("No encoder for " + Payload::class.java.toString())
        }

    }

    /**
     * Slot use mirrors decodeBitmap. Kind 2 reads parsers from holder, kind 3 reads them from
     * state with the pool in holder, and other kinds use the kind-4 layout.
     */
    @Throws(IOException::class)
    @Suppress("UNCHECKED_CAST")
    fun imageType(): ImageHeaderParser.ImageType {
        when (kind) {
            2->{
                val types = holder as List<*>?

                val buffer = ByteBuffers.rewind(data as ByteBuffer?)

                // A null buffer after rewinding gives UNKNOWN without consulting the parsers.
                return if (buffer == null) ImageHeaderParser.ImageType.UNKNOWN else com.bumptech.glide.MediaHelpers.getImageType(
                    types,
                    TaggedHandler(buffer, 2)
                )
            }
            3->{
                val _parsers=state as List<*>?
                val _wrapper = data as com.bumptech.glide.load.data.SourceRewinder
                val _byteBuffer =_wrapper.source as RecyclableBufferedStream
                // Resets first so the header is read from the mark rather than from wherever the
                // last read stopped.
                _byteBuffer.reset()
                return com.bumptech.glide.MediaHelpers.getImageType(holder as ArrayPool?, _byteBuffer, _parsers)


            }else->{
                val parsers = holder as List<*>?

                return com.bumptech.glide.MediaHelpers.getImageType(
                    parsers,
                    TaggedReader(
                        2,
                        state as com.bumptech.glide.load.data.SourceRewinder?,
                        data as ArrayPool?
                    )
                )
            }
        }

    }

    /**
     * Mirrors the x axis by scaling it by -1 in place.
     */
    fun flipHorizontal() {
        Matrix.scaleM(data as FloatArray, 0, -1.0f, 1.0f, 1.0f)
        (holder as FloatBuffer).put(data as FloatArray).position(0)
    }

    /**
     * Bitmap drawables are wrapped as a bitmap resource using the pool in data and passed to the
     * transcoder in holder. GIF drawables go unchanged to the transcoder in state. Any other
     * drawable, or null, gives null.
     */
    override fun transcode(rawData: Resource, options: Options): Resource? {
        val drawable = rawData.get() as Drawable?
        return if (drawable is BitmapDrawable) {



            (holder as Transcoder).transcode(
                BitmapResource.obtain(
                    drawable.bitmap,
                    data as BitmapPool?
                ), options
            )
        } else if (drawable is GifDrawable) {
            (state as Transcoder).transcode(rawData, options)
        } else {
            null
        }
    }

    /**
     * Needs the kind-15 layout: holder gets the title and state the confirm label. A click on the
     * root view and a click on the confirm view go to separate handlers, and only the latter
     * receives baseDialogHolder.
     */
    fun bind(
        str: String,
        str1: String,
        baseDialogHolder: HolderWrapper?,
    ) {
        (holder as TextView).setText(str)
        (state as TextView).setText(str1)

        (data as View).setOnClickListener(ViewClickHandler(this, 3))
        (state as TextView).setOnClickListener(ActionClickHandler(3, this, baseDialogHolder))
    }

    /**
     * Premultiplies, so the result is mul times the old matrix. The old matrix is copied into
     * state first because the result array of multiplyMM must not overlap its inputs.
     */
    fun multiply(mul: FloatArray) {
        System.arraycopy(
            data as FloatArray,
            0,
            state as FloatArray,
            0,
            16
        )

        Matrix.multiplyMM(data as FloatArray, 0, mul, 0, state as FloatArray, 0)
        (holder as FloatBuffer).put(data as FloatArray).position(0)
    }


    /**
     * Translation in the xy plane, post-multiplied onto the current matrix.
     */
    fun translate(x: Float, y: Float) {
        Matrix.translateM(data as FloatArray, 0, x, y, 0.0f)
        (holder as FloatBuffer).put(data as FloatArray).position(0)
    }

    /**
     * Back to identity, with the buffer re-synced.
     */
    fun reset() {
        Matrix.setIdentityM(data as FloatArray, 0)
        (holder as FloatBuffer).put(data as FloatArray).position(0)
    }

    /**
     * Rotates deg degrees about the z axis around the pivot (px, py). The matrix becomes data
     * times T(p) times R times T(-p), so a point is shifted by -p, rotated, then shifted back;
     * e.g. rotate(0.5f, 0.5f, 90f) turns a unit square about its centre.
     */
    fun rotate(px: Float, py: Float, deg: Float) {
        Matrix.translateM(data as FloatArray, 0, px, py, 0.0f)
        Matrix.rotateM(data as FloatArray, 0, deg, 0.0f, 0.0f, 1.0f)
        Matrix.translateM(data as FloatArray, 0, -px, -py, 0.0f)
        (holder as FloatBuffer).put(data as FloatArray).position(0)
    }

    /**
     * Fills in version name and codes, reading the BuildConfig fields
     * when the package info cannot be read.
     */
    @Suppress("UNCHECKED_CAST")
    fun versionInfo(): MutableMap<String, Any?> {
        // When appInfo returns a map, the entries below are written into that same map; a null
        // result gives a fresh one.
        var info: MutableMap<String, Any?>? = (holder as ConfigSource).appInfo() as MutableMap<String, Any?>?
        if (info == null) {
            info = HashMap<String, Any?>(4)
        }
        // Refills when the map is empty, has neither app_version nor version_name, or lacks
        // version_code or update_version_code.
        if (info.isEmpty() || (!info.containsKey("app_version") && !info.containsKey("version_name")) || !info.containsKey("version_code") || !info.containsKey(
                "update_version_code"
            )
        ) {
            try {
                val packageManager: PackageManager = (data as Context).packageManager
                val packageInfo: PackageInfo = packageManager.getPackageInfo(
                    (data as Context).packageName,
                    PackageManager.GET_META_DATA
                )
                info.put("version_name", packageInfo.versionName)
                info.put("version_code", packageInfo.versionCode)
                // Kept if already present; otherwise taken from the UPDATE_VERSION_CODE metadata
                // entry, falling back to version_code.
                if (info.get("update_version_code") == null) {
                    val bundle: BaseBundle? = packageInfo.applicationInfo.metaData
                    info.put(
                        "update_version_code",
                        bundle?.get("UPDATE_VERSION_CODE") ?: info.get("version_code")
                    )
                }
            } catch (ignore: Throwable) {
                // Any failure while reading package info lands here, and the values then come from
                // BuildConfig fields read by reflection.
                var aClass: Class<*>? = BuildConfigLookup.buildConfigClass(data as Context)

                // The field is looked up once and cached in BuildConfigLookup; a missing field
                // leaves the cache null, so the lookup is tried again on the next call.
                if (BuildConfigLookup.versionNameField == null && aClass != null) {
                    try {
                        BuildConfigLookup.versionNameField = aClass.getDeclaredField("VERSION_NAME")
                    } catch (e: NoSuchFieldException) {
                    }
                }
                val nameField: Field? = BuildConfigLookup.versionNameField
                // Defaults to an empty name when the field is absent or unreadable; the version
                // code below defaults to -1 in the same cases.
                var versionName: String? = ""
                if (nameField != null) {
                    try {
                        // get(null) reads a static field.
                        versionName = nameField.get(null) as String?
                    } catch (ignore: Throwable) {
                    }
                }
                info["version_name"] = versionName

                aClass = BuildConfigLookup.buildConfigClass(data as Context)
                if (BuildConfigLookup.versionCodeField == null && aClass != null) {
                    try {
                        BuildConfigLookup.versionCodeField = aClass.getDeclaredField("VERSION_CODE")
                    } catch (e: NoSuchFieldException) {
                    }
                }
                val codeField: Field? = BuildConfigLookup.versionCodeField
                var versionCode: Int = -1
                if (codeField != null) {
                    try {
                        versionCode = codeField.get(null) as Int
                    } catch (ignore: Throwable) {
                    }
                }
                info.put("version_code", versionCode)
                // With no update_version_code, it copies version_code, which may be the -1
                // default.
                if (info.get("update_version_code") == null) {
                    info.put("update_version_code", info.get("version_code"))
                }
            }
        }
        return info
    }



    /**
     * put leaves the buffer position at 16, so position(0) rewinds it for the next reader. Every
     * matrix mutator ends with this same step, and skipping it would leave the buffer out of step
     * with data.
     */
    fun syncBuffer() {
        (holder as FloatBuffer).put(data as FloatArray).position(0)
    }

    /**
     * Mirrors the y axis by scaling it by -1 in place.
     */
    fun flipVertical() {
        Matrix.scaleM(data as FloatArray, 0, 1.0f, -1.0f, 1.0f)
        (holder as FloatBuffer).put(data as FloatArray).position(0)
    }

    /**
     * Kind 16 prints the 16 matrix values in array order; other kinds use the default Object text.
     */
    override fun toString(): String {
        return when (kind) {
            16->{
                "GLMatrix{" +
                        "mat=" + Arrays.toString(data as FloatArray) +
                        '}'

            }
            else->{
                super.toString()
            }
        }
    }


}
