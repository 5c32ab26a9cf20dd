package com.obvovik.xxyw.widget.showtextview;

/**
 * How a piece of lesson text is laid out or styled (ReadTextUtil sets it from the markup, the text
 * views draw by it).
 * Articles and paragraphs: center (@C, and every article with a title), left (@L), right (@R),
 * note (@Z), textindent (no marker). Characters: comment (plain), noteNo ([n]), aside (@G...@G),
 * bold (@B...@B).
 */
public enum TextFormat {
    center, left, right, note, textindent, comment, noteNo, aside, bold
}
