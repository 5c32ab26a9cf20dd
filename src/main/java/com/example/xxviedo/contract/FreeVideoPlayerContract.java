package com.example.xxviedo.contract;

/**
 * Free video player: the member player's contract ({@link VideoPlayerContract}); the view plays the
 * address the presenter gets from freevideo/getFreeVideoByVid and shows the teacher card; the
 * presenter keeps the progress of each video (by vid).
 */
public class FreeVideoPlayerContract extends VideoPlayerContract {
}
