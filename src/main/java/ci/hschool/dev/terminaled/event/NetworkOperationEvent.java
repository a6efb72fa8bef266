/*
 * Carries a status code fixed at construction, plus a message, and reports which of the four codes
 * it holds.
 */
package ci.hschool.dev.terminaled.event;

/**
 * Posted on the bus by DataFetchService: 0 when fetching starts, 10 when one subject is done, -1
 * on failure.
 */
public class NetworkOperationEvent {
    public static final int STARTED = 0;
    public static final int FINISHED_ONE = 10;
    /**
     * hasFinishedAll tests for this code; because every has method checks for equality, a code
     * outside these four makes all four return false.
     */
    public static final int FINISHED_ALL = 20;
    public static final int FAILED = -1;

    private int code;
    private String message;

    public NetworkOperationEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasStarted() {
        return code == STARTED;
    }

    public boolean hasFinishedOne() {
        return code == FINISHED_ONE;
    }

    public boolean hasFinishedAll() {
        return code == FINISHED_ALL;
    }

    public boolean hasFailed() {
        return code == FAILED;
    }
}
