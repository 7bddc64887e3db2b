// Stand-in for Fragmentation (me.yokeyword.fragmentation), which no registry here serves: only the members this app calls.
package me.yokeyword.fragmentation;

import android.os.Bundle;

public interface ISupportFragment {
    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();
}
