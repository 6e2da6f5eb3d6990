// Library cases cut from src/main/java/com/google/android/material/timepicker/e_2.java (not built; see README.md, 'Library code moved aside')
// lines 24-27
import ra.FlagHolder;

import u2.Markable;

// lines 48-55
            case 0:
                // Does nothing unless J0 holds an o_2.
                Object current = ((f_2) obj).J0;
                if (current instanceof o_2) {
                    ((o_2) current).d();
                    return;
                }
                return;
// lines 118-123
            case 6:
                ((FlagHolder) obj).setFlag(true);
                return;
            default:
                ((Markable) obj).marked = true;
                return;
