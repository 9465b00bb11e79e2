// Replaces the MSCT protocol library's MsctOption: one option header of an MSCT frame, an id and
// its value bytes (as ints); Part names the fields of a parsed option list.
package lib.msct.core.base.protocol;

public class MsctOption {
    public final int id;
    public final int[] value;

    public enum Part {
        OPTIONHEADER, LENGTH, EXPAND
    }

    private MsctOption(int id, int[] value) {
        this.id = id;
        this.value = value;
    }

    public static MsctOption of(int id, int[] value) {
        return new MsctOption(id, value);
    }
}
