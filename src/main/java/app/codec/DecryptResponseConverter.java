/*
 * Retrofit response converter that turns an encrypted body into a CommonResponse. It reads the
 * body as text, parses resultCode, msg and data, and decrypts data with WxEncryptUtil. It then
 * rebuilds an object node whose data is the decrypted JSON tree, or the decrypted text when that
 * isn't JSON, and binds the node through the reader. Any failure during rebuilding is logged and
 * yields CommonResponse(-1, null, null), and the body is closed on each path.
 */
package app.codec;

import android.util.Log;

import app.common.ScaleMode;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.prilaren.backend.bean.CommonResponse;
import com.prilaren.backend.bean.ResponseBean;
import com.prilaren.wx.WxEncryptUtil;

import java.io.IOException;

import kotlin.io.CloseableKt;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class DecryptResponseConverter implements Converter {

    public final ObjectMapper mapper;

    public final ObjectReader reader;

    public final ScaleMode decryptor;

    public DecryptResponseConverter(ObjectMapper mapper, ObjectReader reader, ScaleMode decryptor) {
        super();
        this.mapper = mapper;
        this.reader = reader;
        this.decryptor = decryptor;
    }

    @Override
    public Object convert(Object obj) throws IOException {
        ResponseBody value = (ResponseBody) obj;
        ObjectMapper mapper = this.mapper;
        CommonResponse<?> commonResponse;
        try {
            // string() reads the whole body; an exception here goes to the outer catch, which
            // closes the body and rethrows.
            String json = value.string();
            // Fallback value, returned if parsing, decryption or binding fails below.
            commonResponse = new CommonResponse<>(-1, null, null);
            try {
                ObjectNode objectNode = mapper.getNodeFactory().objectNode();
                ResponseBean bean = mapper.readValue(json, new TypeReference<ResponseBean>() {});
                objectNode.put("resultCode", bean.getResultCode());
                // 可能为空
                String s = bean.getMsg();
                if (s != null) {
                    objectNode.put("msg", s);
                }
                String raw = bean.getData();
                if (raw != null) {
                    String raws = WxEncryptUtil.decrypt(raw);
                    try {
                        // data stays a JSON tree when the decrypted text parses: {"id":1} becomes
                        // an object node, while plain text such as abc is stored as a string.
                        objectNode.set("data", mapper.readTree(raws));
                    } catch (Exception e) {
                        objectNode.put("data", raws);
                    }
                    Log.d("EncryptConverterFactory", "conflating: " + raws);
                }
                // The reader was built for the declared CommonResponse<T> type, so data is bound
                // to T here.
                commonResponse = reader.readValue(objectNode);
            } catch (Exception e) {
                // The error is logged with the raw body and swallowed, leaving the -1 fallback.
                Log.e("EncryptConverterFactory", "error conflate: " + json, e);
            }
            Log.d("EncryptConverterFactory", "conflate result: " + commonResponse);
        } catch (Throwable e) {
            // The body is passed to closeFinally on both paths, with the thrown error here and with null
            // on success.
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(value, e);
            }
        }
        CloseableKt.closeFinally(value, null);
        return commonResponse;
    }
}
