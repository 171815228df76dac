// Stand-in for the location helper's configuration (obfuscated fr.quentinklein.a.d_2): which providers to listen to.
package fr.quentinklein.a;

public class d_2 {
    boolean gps, network, passive;

    public d_2 a(boolean useGps) { gps = useGps; return this; }

    public d_2 b(boolean useNetwork) { network = useNetwork; return this; }

    public d_2 c(boolean usePassive) { passive = usePassive; return this; }
}
