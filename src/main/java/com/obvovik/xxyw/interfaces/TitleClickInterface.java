package com.obvovik.xxyw.interfaces;

/**
 * Title bar callback of this package: the same two calls as the Chinese home screen's
 * {@link com.obvovik.chinese.interfaces.TitleClickInterface}, so an instance also serves the
 * Chinese views and the shared TitleView.
 */
public interface TitleClickInterface extends com.obvovik.chinese.interfaces.TitleClickInterface {
}
