/*
 * newInstance keeps the path, title, caption and caption visibility in the arguments and hands the
 * loader over directly. onCreateView fills the page from the arguments, applies the stored
 * visibility, tags the photo view with its path and asks the loader for the image. A cached
 * drawable shows at once; otherwise the callback sets it later. setCaptionState writes to the
 * arguments and applies only while a view exists, so a page without a view picks up the state in
 * its next onCreateView.
 */
package com.mivorio.dev337735.app648416;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment
{
    private static final String ARG_IMAGE_PATH = "imagePath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_STATE = "captionState";

    private CaptionManager captionHelper;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String imagePath, String title, String caption, boolean captionState, CaptionManager captionHelper)
    {
        // The arguments outlive a rotation; the loader does not
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_PATH, imagePath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_STATE, captionState);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Held in a field, so it is gone when the system recreates the fragment through its empty
        // constructor.
        fragment.captionHelper = captionHelper;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Not attached here; the pager adds the page itself.
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = (TextView) view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // The caption view is found just above, so the stored state applies to this view.
        applyCaptionState();

        // A page restored after a rotation has no loader of its own
        if (captionHelper == null)
        {
            captionHelper = CaptionManager.getInstance(getActivity());
        }
        String imagePath = args.getString(ARG_IMAGE_PATH);
        ImageView photoView = (ImageView) view.findViewById(R.id.photo);
        // The tag is set before loading, since ImageCallback sets the drawable only while the tag
        // equals this path.
        photoView.setTag(imagePath);
        BitmapDrawable drawable = captionHelper.load(imagePath, new ImageCallback(photoView, imagePath));
        if (drawable != null)
        {
            // A cache hit comes back here and the callback is not used; on a miss the callback
            // fills the view later.
            photoView.setImageDrawable(drawable);
        }

        // A long press opens the activity's Set as wallpaper / Share menu
        registerForContextMenu(photoView);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // With the view gone, applyCaptionState skips its work until the next view is made.
        captionView = null;
    }

    /**
     * Shows or hides the caption. The state is kept in the arguments, so that a page without a view
     * yet shows it once its view is made.
     */
    public void setCaptionState(boolean visible, boolean isCurrentFragment)
    {
        // Needs the arguments from newInstance; a page made any other way has none.
        getArguments().putBoolean(ARG_CAPTION_STATE, visible);
        applyCaptionState();
    }

    private void applyCaptionState()
    {
        if (captionView != null)
        {
            // GONE rather than INVISIBLE, so a hidden caption takes no space.
            captionView.setVisibility(getArguments().getBoolean(ARG_CAPTION_STATE) ? View.VISIBLE : View.GONE);
        }
    }
}
