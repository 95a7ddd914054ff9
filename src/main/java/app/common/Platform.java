/*
 * Fixed PlatformInfo constants pair a platform name, which EmulatorApps matches
 * case-insensitively, with an emulator label shown in the download dialog. fromName folds a name
 * or alias into one of these constants, so several input names share one entry.
 */
package app.common;

public class Platform {

    public static final PlatformInfo GBC = new PlatformInfo("GBC", "GB/GBC");
    public static final PlatformInfo GBA = new PlatformInfo("GBA", "GBA");
    public static final PlatformInfo SNES = new PlatformInfo("SNES", "SNES");
    public static final PlatformInfo NES = new PlatformInfo("NES", "NES");
    public static final PlatformInfo GENESIS = new PlatformInfo("Genesis", "Genesis/SMS");

    public static final PlatformInfo NGP = new PlatformInfo("NGP", "NGP");
    public static final PlatformInfo PCE = new PlatformInfo("PCE", "PCE/TurboGrafx-16");
    public static final PlatformInfo MSX = new PlatformInfo("MSX", "MSX/MSX2");
    public static final PlatformInfo ATARI_2600 = new PlatformInfo("2600", "2600");
    /**
     * From here down, emulator names the external app that the download dialog mentions; the
     * earlier constants hold platform labels such as "GB/GBC".
     */
    public static final PlatformInfo DC = new PlatformInfo("DC", "redream");
    public static final PlatformInfo N64 = new PlatformInfo("N64", "Mupen64Plus FZ");

    public static final PlatformInfo PSP = new PlatformInfo("PSP", "PPSSPP");
    public static final PlatformInfo NDS = new PlatformInfo("NDS", "Drastic DS");
    public static final PlatformInfo PS = new PlatformInfo("PS", "ePSXe");
    public static final PlatformInfo WII = new PlatformInfo("Wii", "Dolphin(Wii/GameCube)");

    /**
     * Neither field is final. name is the matching key, so changing it changes every lookup that
     * compares against it.
     */
    public static class PlatformInfo {
        public String name;
        public String emulator;

        public PlatformInfo(String name, String emulator) {
            this.name = name;
            this.emulator = emulator;
        }
    }

    /**
     * Aliases resolve to shared constants: GB to GBC, SMS to GENESIS, GameCube to WII and "MSX 2"
     * to MSX. A null or unknown name returns null, which getLaunchIntent turns into an Intent with
     * no target.
     */
    public static PlatformInfo fromName(String source) {
        if ("GB".equalsIgnoreCase(source) || "GBC".equalsIgnoreCase(source)) {
            return GBC;
        } else if ("GBA".equalsIgnoreCase(source)) {
            return GBA;
        } else if (SNES.name.equalsIgnoreCase(source)) {
            return SNES;
        } else if (N64.name.equalsIgnoreCase(source)) {
            return N64;
        } else if (NES.name.equalsIgnoreCase(source)) {
            return NES;
        } else if ("Genesis".equalsIgnoreCase(source) || "SMS".equalsIgnoreCase(source)) {
            return GENESIS;
        } else if (PSP.name.equalsIgnoreCase(source)) {
            return PSP;
        } else if (NDS.name.equalsIgnoreCase(source)) {
            return NDS;
        } else if (PS.name.equalsIgnoreCase(source)) {
            return PS;
        } else if (WII.name.equalsIgnoreCase(source) || "GameCube".equalsIgnoreCase(source)) {
            return WII;
        } else if (DC.name.equalsIgnoreCase(source)) {
            return DC;
        } else if (PCE.name.equalsIgnoreCase(source)) {
            return PCE;
        } else if (NGP.name.equalsIgnoreCase(source)) {
            return NGP;
        } else if (MSX.name.equalsIgnoreCase(source)) {
            return MSX;
        } else if (ATARI_2600.name.equalsIgnoreCase(source)) {
            return ATARI_2600;
        } else if ("MSX 2".equalsIgnoreCase(source)) {
            return MSX;
        }

        return null;
    }

}
