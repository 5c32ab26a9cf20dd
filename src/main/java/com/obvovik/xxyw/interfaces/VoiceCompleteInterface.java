package com.obvovik.xxyw.interfaces;

/**
 * Speech callback of SpeechSynthesizerPlayer: the same calls as the Chinese home screen's
 * {@link com.obvovik.chinese.interfaces.VoiceCompleteInterface} (complete, progress, paused).
 */
public interface VoiceCompleteInterface extends com.obvovik.chinese.interfaces.VoiceCompleteInterface {
}
