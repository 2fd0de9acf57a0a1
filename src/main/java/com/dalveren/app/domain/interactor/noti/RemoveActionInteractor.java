package com.dalveren.app.domain.interactor.noti;

/**
 * The removal of a notification action (or a whole group) from the local stores; its result is
 * the data of the ACTION_REMOVE_SUCCESS bus event (NotificationDeletedProcessor posts it,
 * HomeEventHandler recounts the unread badge on a Success).
 */
public final class RemoveActionInteractor {
    private RemoveActionInteractor() {
    }

    /** How a removal ended. */
    public abstract static class Result2 {
        private Result2() {
        }

        /** The action or group id was removed from action category category. */
        public static final class Success extends Result2 {
            public final long id;
            public final int category;

            public Success(long id, int category) {
                this.id = id;
                this.category = category;
            }
        }
    }
}
