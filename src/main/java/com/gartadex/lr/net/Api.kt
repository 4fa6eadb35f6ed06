package com.gartadex.lr.net

/**
 * A screen's network calls; the tool screens make none through it.
 */
interface Api
