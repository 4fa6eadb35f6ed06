// Stand-in for TuSDK's text editor: shows the picture and hands it, unchanged, to its delegate on save.
package org.lasque.tusdkpulse.impl.components.edit;

import org.lasque.tusdkpulse.impl.activity.TuFilterResultFragment;

public class TuEditTextFragment extends TuFilterResultFragment {
}
