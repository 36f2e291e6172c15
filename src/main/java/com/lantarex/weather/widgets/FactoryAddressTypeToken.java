/*
 * Gson type token whose subclass keeps the Address type at runtime for reading the stored address.
 */
package com.lantarex.weather.widgets;

import com.google.gson.reflect.TypeToken;
import com.lantarex.weather.models.Location.Address;

class FactoryAddressTypeToken extends TypeToken<Address> {

    final WidgetRemoteViewsFactory factory;

    FactoryAddressTypeToken(WidgetRemoteViewsFactory factory) {

        super();

        this.factory = factory;

    }
}
