package com.ixbevex.gaobencloudclass.ui.fragments.bookshelf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixbevex.gaobencloudclass.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Tab container of the bookshelf tab in MainActivity: holds the tab's own fragment stack, whose root
 * BookshelfFragment is loaded the first time the tab is shown.
 */
public class BookshelfLazyFragment extends SupportFragment {

    public static BookshelfLazyFragment newInstance() {
        return new BookshelfLazyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lazy_container, container, false);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (findChildFragment(BookshelfFragment.class) == null) {
            loadRootFragment(R.id.lazy_container, BookshelfFragment.newInstance());
        }
    }
}
