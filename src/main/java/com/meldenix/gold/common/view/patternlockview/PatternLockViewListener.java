/*
 * Callback contract driven by a pattern view while it is drawn; only the progress and completion
 * callbacks carry cells, the partial list and the finished one.
 */
package com.meldenix.gold.common.view.patternlockview;

import java.util.List;

/**
 * Told by {@link PatternLockView} as the user draws: the first cell is hit, each cell is added,
 * the finger is lifted, and the pattern is cleared.
 */
public interface PatternLockViewListener {

    void onStarted();

    void onProgress(List<PatternCell> progressPattern);

    void onComplete(List<PatternCell> pattern);

    void onCleared();
}
