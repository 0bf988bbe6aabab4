// Stand-in for Fragmentation's DefaultHorizontalAnimator (library not served): the new fragment slides
// in from the right while the old one slides out to the left.
package me.yokeyword.fragmentation.anim;

import me.yokeyword.fragmentation.R;

public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(R.anim.fragmentation_h_enter, R.anim.fragmentation_h_exit);
    }
}
