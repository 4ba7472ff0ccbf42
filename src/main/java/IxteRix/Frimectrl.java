package IxteRix;
// SKELETON (coordinator): compile-only placeholder, to be replaced by its owner
public class Frimectrl {
    public static com.priberex.frimi.ResponseObj ixterix(Payment p, String url) { return new com.priberex.frimi.ResponseObj(); }
}
