// Stand-in for DataFixerUpper's DynamicOps (host class): a data format; here every format reads as JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface DynamicOps<T> {
    JsonElement toJson(T input);
}
