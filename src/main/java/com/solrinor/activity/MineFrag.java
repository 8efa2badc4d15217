/*
 * Builds the page with the About and Change password rows, and each tap opens the matching screen.
 */
package com.solrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrinor.activity.mine.AboutActivity;
import com.solrinor.activity.mine.ChangePassActivity;
import com.solrinor.lib.base.BaseLazyFragment;

/**
 * 我的: the rows About and Change password.
 */
public class MineFrag extends BaseLazyFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_mine, container, false);
        view.findViewById(R.id.tvAbout).setOnClickListener(this);
        view.findViewById(R.id.tvChangePass).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than tvAbout opens the change-password screen.
        startActivity(new Intent(getActivity(), v.getId() == R.id.tvAbout ? AboutActivity.class : ChangePassActivity.class));
    }
}
