/*
 * Gson type token whose subclass keeps the Address type at runtime, so WidgetsProvider can read
 * stored addresses.
 */
package com.lantarex.weather.widgets;

import com.google.gson.reflect.TypeToken;
import com.lantarex.weather.models.Location.Address;

class ProviderAddressTypeToken extends TypeToken<Address> {

    final WidgetsProvider provider;

    ProviderAddressTypeToken(WidgetsProvider provider) {

        super();

        this.provider = provider;

    }
}
