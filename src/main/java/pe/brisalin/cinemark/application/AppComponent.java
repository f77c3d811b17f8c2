/*
 * Declares the entry points of the app's single object graph: each inject method fills the @Inject
 * members of the object handed in. The values come from AppModule and from classes with @Inject
 * constructors. Because the component is @Singleton, its @Singleton bindings are built once per
 * component instance and shared.
 */
package pe.brisalin.cinemark.application;

import javax.inject.Singleton;

import dagger.Component;
import pe.brisalin.cinemark.ui.activities.ChooseFavTheaterActivity;
import pe.brisalin.cinemark.ui.activities.NewLoginActivity;
import pe.brisalin.cinemark.ui.activities.NewSignUpActivity;
import pe.brisalin.cinemark.ui.activities.base.BaseActivityKt;
import pe.brisalin.cinemark.ui.activities.base.NewBaseActivity;
import pe.brisalin.cinemark.ui.fragments.base.BaseFragment;

/**
 * The app's object graph (CinemarkApplication.getComponent()). Its implementation,
 * DaggerAppComponent, is checked in as dagger-compiler would generate it.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    void inject(BaseFragment fragment);

    void inject(NewBaseActivity activity);

    void inject(BaseActivityKt activity);

    void inject(NewLoginActivity activity);

    void inject(NewSignUpActivity activity);

    void injectFav(ChooseFavTheaterActivity activity);

}
