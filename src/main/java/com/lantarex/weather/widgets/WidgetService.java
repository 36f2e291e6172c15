/*
 * Gives the widget host a new WidgetRemoteViewsFactory per request, built from the application
 * context and the widget-id intent.
 */
package com.lantarex.weather.widgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Template and Factories for widgets
 */
public class WidgetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(getApplicationContext(), intent);
    }

}
