/*
 * Groups mutable Kotlin callbacks for media items: click, load failure and zoom click with an
 * Integer, plus suppliers for maxSelectCount and a String-to-Boolean livePhotoMap.
 */
package com.prilaren.camcorder.album.adapter;

import com.prilaren.album.bean.AlbumMedia;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListenerHolder {
    public Function1<? super AlbumMedia, Unit> onItemClick;
    public Function1<? super AlbumMedia, Unit> onMediaLoadFailed;

    public Function2<? super Integer, ? super AlbumMedia, Unit> onZoomClick;
    public Function0<Integer> maxSelectCount;
    public Function0<? extends Map<String, Boolean>> livePhotoMap;
}
