package callback;

import java.util.List;

/** Receives a list produced in the background, e.g. the thumbnails of a capture. */
public interface ResultCallback {
    void onResult(List list);
}
