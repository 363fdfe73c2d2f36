package com.taobao.weex;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex bridge's WXSDKEngine (the mini-program runtime is a host): a registry of
 * native modules by name. callModuleMethod plays the JS side: it calls a registered module's
 * public UniJSMethod by name, synchronously on the calling thread.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<>();
    private static final Map<String, WXModule> INSTANCES = new HashMap<>();

    public static void registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (moduleName == null || moduleName.isEmpty() || moduleClass == null) {
            throw new WXException("Invalid module registration: " + moduleName + " -> " + moduleClass);
        }
        MODULES.put(moduleName, moduleClass);
        INSTANCES.remove(moduleName);
    }

    /**
     * For tests playing the JS side: calls method of the module registered as module with args
     * (fastjson or org.json objects, JSCallback or UniJSCallback, as the method declares) and
     * returns what it returns. One module instance is kept per name.
     */
    public static Object callModuleMethod(String module, String method, Object... args) throws WXException {
        Class<? extends WXModule> moduleClass = MODULES.get(module);
        if (moduleClass == null) {
            throw new WXException("Module not registered: " + module);
        }
        for (Method candidate : moduleClass.getMethods()) {
            if (candidate.getName().equals(method) && candidate.isAnnotationPresent(UniJSMethod.class)
                    && candidate.getParameterCount() == args.length) {
                try {
                    WXModule instance = INSTANCES.get(module);
                    if (instance == null) {
                        instance = moduleClass.getDeclaredConstructor().newInstance();
                        INSTANCES.put(module, instance);
                    }
                    return candidate.invoke(instance, args);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException) {
                        throw (RuntimeException) e.getCause();
                    }
                    throw new WXException(module + "." + method + " failed", e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new WXException("Cannot call " + module + "." + method, e);
                }
            }
        }
        throw new WXException("No UniJSMethod " + method + " with " + args.length + " arguments in " + module);
    }
}
