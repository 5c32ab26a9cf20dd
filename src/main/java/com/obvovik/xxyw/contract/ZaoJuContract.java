package com.obvovik.xxyw.contract;

/**
 * Sentence making: the same contract as word building ({@link ZuCiContract}): the view gets the
 * new-character sections (stpid 9) of lesson nid and the catalogue of lessons with words.
 */
public class ZaoJuContract extends ZuCiContract {
}
