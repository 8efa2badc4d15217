package com.solrinor.activity;

import com.solrinor.lib.base.BaseLazyFragment;

/**
 * An empty page of the home screen.
 */
public class AlbumFrag extends BaseLazyFragment {
}
