package server;

/**
 * The stand-in servers of one test run, started once by AppRunner outside the Robolectric sandbox, before
 * the first application is created (MyApplication.onCreate already calls OpenInstall's host).
 */
public final class Stands {
    public static Backend backend;
    public static Im im;
    public static Game game;
    public static OpenInstallStub openInstall;
    /** Host.phone's count: one for the run, whichever sandbox (graphics mode) a test runs in. */
    public static final java.util.concurrent.atomic.AtomicInteger PHONES = new java.util.concurrent.atomic.AtomicInteger();

    private Stands() {
    }

    public static synchronized void start() {
        if (backend != null) return;
        backend = Backend.start(0);
        im = Im.start(backend, 0);
        game = Game.start(backend, 0, 25);
        openInstall = OpenInstallStub.mount(backend);
        System.setProperty("openinstall.host", openInstall.url());
    }
}
