package com.jallato.landscape.casinophotoframes.pv1.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.adapter.ImageUrlAdapter;
import com.jallato.landscape.casinophotoframes.pv1.interfaces.ItemClickListener;
import com.jallato.landscape.casinophotoframes.pv1.listener.BGSelectedListener;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.FacadeData;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.FrameData;
import com.jallato.landscape.casinophotoframes.pv1.rest.tables.Frames;

import java.util.ArrayList;

/**
 * Lists the server's background frames that are not saved yet. A tap saves the frame to the
 * Frames table and hands it to the listener with its position in the editor's background list.
 */
public class BGFragment extends Fragment {

    private BGSelectedListener bgSelectedListener;
    private FrameData frameData;
    private boolean showNow;

    public BGFragment() {
    }

    public BGFragment(BGSelectedListener bgSelectedListener, FrameData frameData, boolean showNow) {
        this.bgSelectedListener = bgSelectedListener;
        this.frameData = frameData;
        this.showNow = showNow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-created by the framework, the fragment has no frames to show, so it closes.
        if (frameData == null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        final ArrayList<FrameData.SubFrameData> listFrames = frameData.getListFrames();
        ArrayList<String> thumbs = new ArrayList<>();
        for (FrameData.SubFrameData frame : listFrames) {
            thumbs.add(frame.getFrameThumb());
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(new ImageUrlAdapter(thumbs, new ItemClickListener() {
            @Override
            public void onClickRecyclerViewItem(int pos) {
                FrameData.SubFrameData frame = listFrames.get(pos);
                Frames frames = new Frames();
                frames.insert(getContext(), frame);
                // The saved frame is the last one in the background list, after the bundled ones.
                int position = FacadeData.listLocalBgs.size() + frames.getAllImagesData(getContext()).size() - 1;
                bgSelectedListener.onBGSelected(position, frame.getFrameImage(), showNow);
            }
        }));
    }
}
