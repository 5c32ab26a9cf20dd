package com.example.xxviedo.utils;

/**
 * Phone or pad, and the choice of the phone or pad layout: the library's CustomUtils
 * (isPad, setPadMode) under the name the video-course package uses.
 */
public class CustomUtils extends com.pridero.library2019.utils.CustomUtils {
}
