/*
 * Lists the names of the session's devices and opens ControlActivity for the one tapped. Rows are
 * built in the order of UserInfoBean's device list, and a tap indexes that same list by row
 * position, so that list must keep its order while the page is shown.
 */
package com.solrinor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solrinor.activity.camera.ControlActivity;
import com.solrinor.bean.DeviceInfoBean;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.lib.base.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The session's devices; a tap opens the live video of that device.
 */
public class CameraFrag extends BaseLazyFragment implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_camera, container, false);
        List<String> names = new ArrayList<>();
        // The names are read once, when the view is made; devices added later appear only after
        // the view is built again.
        for (DeviceInfoBean device : UserInfoBean.getInstance().getDeviceInfoBeanList()) {
            names.add(device.getName());
        }
        ListView lvDevices = (ListView) view.findViewById(R.id.lvDevices);
        lvDevices.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        lvDevices.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the row index, which matches the device index only because the adapter was
        // filled from this same list in order.
        DeviceInfoBean device = UserInfoBean.getInstance().getDeviceInfoBeanList().get(position);
        Intent intent = new Intent(getActivity(), ControlActivity.class);
        intent.putExtra("position", position);
        // The device goes along whole and also as separate extras; publicStatus is always "0" from
        // this page.
        intent.putExtra("camera", device);
        intent.putExtra("lock", device.getLock());
        intent.putExtra("lockPsd", device.getLockPsd());
        intent.putExtra("publicStatus", "0");
        intent.putExtra("type", device.getType());
        intent.putExtra("sid", device.getSid());
        intent.putExtra("name", device.getName());
        intent.putExtra("isShake", device.getIsShake());
        startActivity(intent);
    }
}
