/*
 * Renders one frame by calling drawFrame on its engine each time it runs.
 */
package ttss.wallpaper.scene;

final class WorkerRunnable implements Runnable {
    final SceneEngine engine;

    WorkerRunnable(SceneEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        this.engine.drawFrame();
    }
}
