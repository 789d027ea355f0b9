/*
 * Checks that ViewBindable's two presenter setters forward to each other: a view overriding only
 * one of them still receives the presenter through the other. Both tests compare by identity,
 * using a presenter that does nothing.
 */
package com.fenrenix.thestudio.base.mvp;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ViewBindableTest {
    private Lifecycle received;
    /**
     * Its onDestroy does nothing; only its identity is checked.
     */
    private final Lifecycle presenter = new Lifecycle() {
        @Override
        public void onDestroy() {
        }
    };

    @Test
    public void attachReachesAViewThatTakesSetPresenter() {
        new ViewBindable<Lifecycle>() {
            @Override
            public void setPresenter(Lifecycle lifecycle) {
                received = lifecycle;
            }
        }.attach(presenter);
        assertSame(presenter, received);
    }

    @Test
    public void setPresenterReachesAViewThatTakesAttach() {
        new ViewBindable<Lifecycle>() {
            @Override
            public void attach(Lifecycle lifecycle) {
                received = lifecycle;
            }
        }.setPresenter(presenter);
        assertSame(presenter, received);
    }
}
