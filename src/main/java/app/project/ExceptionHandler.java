/*
 * Coroutine exception handler placed in a context under CoroutineExceptionHandler.Key, whose
 * behavior depends on kind: only kind 0 acts, and every other value drops the exception.
 */
package app.project;

import com.prilaren.camcorder.CamApp;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/** 异常处理器 */
public final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /** 处理方式 */
    public final int kind;

    /**
     * 构造函数
     *
     * @param kind 异常处理器 处理方式
     */
    public ExceptionHandler(int kind) {
        super(CoroutineExceptionHandler.Key);
        this.kind = kind;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {

        switch (kind) {
            // A cancellation is always rethrown. Other failures are rethrown when
            // CamApp.isCompatible is set; otherwise they are only printed, wrapped in a new
            // Exception.
            case 0: {
                /* 协程中发生异常处理函数 */
                if (exception instanceof CancellationException) {
                    throw rethrow(exception);
                } else if (CamApp.isCompatible) {
                    throw rethrow(exception);
                } else {
                    new Exception(exception).printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    /** 不声明受检异常地重新抛出 */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape without a throws clause. The method
        // never returns; its RuntimeException return type only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }
}
