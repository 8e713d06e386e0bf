/*
 * Copies values between a map keyed by property name and a bean object, using reflection on the
 * bean's set and get methods. mapToBean and mapToBeanWithExtends walk each map entry and
 * lower-case its key. They build a set-method name from it and match that name case-insensitively
 * against the bean's methods, converting the value to a Date or a numeric wrapper when the
 * parameter type differs. beanToMap and beanToMapWithExtends go the other way: for each declared
 * field they build a get-method name, invoke the matching public getter and store the result under
 * the field name. The WithExtends variants gather fields and methods from the class and each
 * superclass below Object; the plain variants see only the bean's own class.
 */
package com.garterex.oa.util;

import android.util.Log;

import com.garterex.oa.im.imutil.DateUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: MapToBeanConverter
 * @Package: com.garterex.oa.util
 * @Description: 实体对象与map之间的转换
 */
public class MapToBeanConverter {

    /**
     * Log tag passed to Log.i when a beanToMap variant finds no getter for a field.
     */
    public static final String TAG = "MapToBean";

    /**
     * @param map  封装的数据集合
     * @param bean 要转换的目标类
     * @Title: mapToBean
     * @Description: 将map的键值对转成bean的属性值
     */
    public static <T> T mapToBean(Map<String, Object> map, T bean) {
        // A null or empty map yields null, not the untouched bean, so callers must check the
        // result before using it.
        if (map == null || map.size() == 0)
            return null;
        if (bean == null)
            throw new IllegalArgumentException("bean is null.");
        //迭代出所有键值对, 并取出对应的 set 方法去比较 bean 是否存在对应的属性 没有进行属性的校验
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            //变小写
            String field = entry.getKey().toLowerCase();
            // The key has already been lower-cased, so userName becomes username and the set name
            // built from it is setUsername; the equalsIgnoreCase match below still finds
            // setUserName. Keys that differ only in case therefore target the same setter.
            Object value = entry.getValue();
            // Null and empty-string values are skipped, leaving whatever the bean already holds
            // for that property.
            if (value == null)
                continue;
            if ("".equals(value))
                continue;
            //获取bean中的所有方法
            Method[] method = bean.getClass().getDeclaredMethods();
            // Only methods declared on the bean's own class are scanned, so setters inherited from
            // a superclass are never reached here; mapToBeanWithExtends covers those.
            for (int i = 0; i < method.length; i++) {
                String methodName = method[i].getName();
                if (methodName.startsWith("set")) {
                    String temp = changeFieldNametoSetMethodName(field);
                    if (temp.equalsIgnoreCase(methodName)) {
                        try {
                            // Only the first parameter type is used for the conversion decision; a
                            // failure here or in invoke lands in the catch below.
                            Class<?> clazz = method[i].getParameterTypes()[0];
                            //先比较类型是否一样 如果不一样 进行转换类型
                            if (clazz == value.getClass()) {
                                // Exact class equality is required. For example, 100L passed to
                                // setId(Long) is invoked directly, but for setId(long) the classes
                                // differ and the value goes through convertDigitValue, becoming
                                // new Long("100").
                                method[i].invoke(bean, value);
                            } else if (clazz == Date.class) {
                                //日期类型 Map 集合中类型不一致
                                value = DateUtil.stringToDate(value + "", "yyyy-MM-dd HH:mm:ss");
                                method[i].invoke(bean, value);
                            } else {
                                //转换为包装类 赋值
                                value = convertDigitValue(clazz, value);
                                //判断是不是发生了类型的转换 如果转换发现是空 那么此处不需要为当前 set 方法赋值
                                if (value != null && !("".equals(value))) {
                                    // convertDigitValue returns values for non-numeric target
                                    // types unchanged, so the value handed to invoke may still not
                                    // fit the parameter; invoke then throws and the catch below
                                    // prints it.
                                    method[i].invoke(bean, value);
                                }
                            }
                            // Stops at the first matching setter that accepted the value, so among
                            // several matching overloads only one is ever called successfully.
                            break;
                        } catch (Exception e) {
                            // 调用失败时继续查找其他同名 set 方法
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        // Returns the same bean instance it was given, now with the matched properties set.
        return bean;
    }

    /**
     * @param map  封装的数据集合
     * @param bean 要转换的目标类
     * @Title: mapToBeanWithExtends
     * @Description: 将map的键值对转成bean的属性值，包括父类中的属性
     */
    public static <T> T mapToBeanWithExtends(Map<String, Object> map, T bean) {
        // Same rule as mapToBean: a null or empty map gives null rather than the bean.
        if (map == null || map.size() == 0)
            return null;
        if (bean == null)
            throw new IllegalArgumentException("bean is null.");
        //迭代出所有键值对, 并取出对应的 set 方法去比较 bean 是否存在对应的属性 没有进行属性的校验
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            //变小写
            String field = entry.getKey().toLowerCase();
            Object value = entry.getValue();
            if (value == null)
                continue;
            if ("".equals(value))
                continue;
            //获取bean及其父类中的所有set方法
            List<Method> methodList = new ArrayList<Method>();
            // Collects set-prefixed methods from the bean's class first and then each superclass
            // up to Object, so a subclass setter is tried before a parent's setter of the same
            // name. The list is rebuilt for every map entry.
            getDeclaredSetMethodsWithExtends(bean.getClass(), methodList);
            // The array is filled one slot per loop index inside the loop below, so only slots up
            // to the current index are ever set.
            Method[] method = new Method[methodList.size()];
            for (int i = 0; i < methodList.size(); i++) {
                method[i] = methodList.get(i);
                String methodName = method[i].getName();
                String temp = changeFieldNametoSetMethodName(field);
                if (temp.equalsIgnoreCase(methodName)) {
                    try {
                        Class<?> clazz = method[i].getParameterTypes()[0];
                        //先比较类型是否一样 如果不一样 进行转换类型
                        if (clazz == value.getClass()) {
                            method[i].invoke(bean, value);
                        } else if (clazz == Date.class) {//日期类型 Map 集合中类型不一致
                            value = DateUtil.stringToDate(value + "", "yyyy-MM-dd HH:mm:ss");
                            method[i].invoke(bean, value);
                        } else {
                            //转换为包装类 赋值
                            value = convertDigitValue(clazz, value);
                            // Unlike mapToBean, there is no null or empty check before this
                            // invoke; null and empty values were already skipped at the top, so
                            // convertDigitValue cannot return null here.
                            method[i].invoke(bean, value);
                        }
                        break;
                    } catch (Exception e) {
                        // 调用失败时继续查找其他同名 set 方法
                        e.printStackTrace();
                    }
                }

            }
        }

        // Returns the same bean instance, mutated.
        return bean;
    }

    /**
     * @param bean obj
     * @return map
     * @Title: beanToMap
     * @Description: 将bean的属性名，属性值转成map的键值对,忽略为NULL的属性
     */
    public static <T> Map<String, Object> beanToMap(T bean) {
        // Delegates with saveNull false, so properties whose getter returns null are left out of
        // the map.
        return beanToMap(bean, false);
    }

    /**
     * @param bean obj
     * @return map
     * @Title: beanToMap
     * @Description: 将bean的属性名，属性值转成map的键值对
     */
    public static <T> Map<String, Object> beanToMap(T bean, boolean saveNull) {
        // A null bean gives null, not an empty map.
        if (bean == null)
            return null;
        Map<String, Object> valueMap = new HashMap<String, Object>();
        Class<?> clazz = bean.getClass();
        //获取该类中的所有属性
        Field[] fs = clazz.getDeclaredFields();
        //遍历上面获取的属性
        for (int i = 0; i < fs.length; i++) {
            //获取业务类中的字段名
            String fieldName = fs[i].getName();
            //根据字段名获取对应的方法名
            try {
                // Field names are used as declared, so a boolean field served by an is-prefixed
                // getter still gets a get-prefixed name and ends in the not-found log below.
                String methodName = changeFieldNameToGetMethodName(fieldName);
                //使用反射机制调用对应的get方法
                Method[] methods = clazz.getDeclaredMethods();
                Method method = null;
                for (int k = 0; k < methods.length; k++) {
                    String mname = methods[k].getName();
                    if (mname.equals(methodName)) {
                        // The name is found among declared methods of any visibility, but
                        // getMethod resolves only public methods, including inherited ones. A
                        // non-public getter makes it throw NoSuchMethodException, which is caught
                        // at the bottom, and the field is skipped.
                        method = clazz.getMethod(methodName);
                        Object value = method.invoke(bean);
                        if (saveNull) {
                            // With saveNull true the key is stored even for a null value, so every
                            // field with a public getter gets a key.
                            valueMap.put(fieldName, value);
                        } else if (value != null) {
                            valueMap.put(fieldName, value);
                        }
                        break;
                    }
                }

                //判断是否有该方法
                if (null == method) {
                    // Logged at info level only; the field is simply absent from the result.
                    Log.i(TAG, "在" + bean.getClass().getName() + "中没有找到" + methodName + "方法");
                }
            } catch (SecurityException e1) {
                // Each reflection failure is printed and the loop moves on to the next field, so
                // one bad getter never aborts the whole conversion.
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                //参数类型不匹配
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // Keys are the field names exactly as declared, such as userName; mapToBean lower-cases
        // keys itself, so feeding this map back still matches setters.
        return valueMap;
    }

    /**
     * @param bean obj
     * @return map
     * @Title: beanToMapWithExtends
     * @Description: 将bean(包括父类)的属性名，属性值转成map的键值对,忽略为NULL的属性
     */
    public static <T> Map<String, Object> beanToMapWithExtends(T bean, Map<String, Object> valueMap) {
        // Delegates with saveNull false, dropping properties whose getter returns null.
        return beanToMapWithExtends(bean, valueMap, false);
    }

    /**
     * @param bean obj
     * @return map
     * @Title: beanToMapWithExtends
     * @Description: 将bean(包括父类)的属性名，属性值转成map的键值对
     */
    public static <T> Map<String, Object> beanToMapWithExtends(T bean, Map<String, Object> valueMap, boolean saveNull) {
        if (bean == null)
            return null;
        // A null or empty map is replaced by a new HashMap, so an empty map passed in stays empty
        // and the caller must use the returned map. A non-empty map is filled in place, and
        // existing keys equal to a field name are overwritten.
        if (valueMap == null || valueMap.size() == 0) {
            valueMap = new HashMap<String, Object>();
        }
        Class<?> clazz = bean.getClass();
        //获取该类及其父类中的所有属性
        List<Field> fieldList = new ArrayList<Field>();
        // Fields are gathered subclass first, then each superclass until Object; a field name
        // declared at two levels appears twice, and both lookups resolve the same public getter.
        getDeclaredFieldsWithExtends(clazz, fieldList);
        Field[] fs = new Field[fieldList.size()];
        for (int i = 0; i < fieldList.size(); i++) {
            fs[i] = fieldList.get(i);
        }
        //遍历上面获取的属性
        for (int i = 0; i < fs.length; i++) {
            //获取业务类中的字段名
            String fieldName = fs[i].getName();
            //根据字段名获取对应的方法名
            try {
                String methodName = changeFieldNameToGetMethodName(fieldName);
                //使用反射机制调用对应的get方法
                List<Method> methodList = new ArrayList<Method>();
                // The getter list is rebuilt for every field from the runtime class hierarchy. It
                // only confirms that a get-named method exists somewhere before getMethod looks up
                // the public one.
                getDeclaredGetMethodsWithExtends(bean.getClass(), methodList);
                Method method = null;
                for (int k = 0; k < methodList.size(); k++) {
                    String mname = methodList.get(k).getName();
                    if (mname.equals(methodName)) {
                        // getMethod on the runtime class also finds public getters declared in
                        // superclasses, which is how inherited fields get values here.
                        method = clazz.getMethod(methodName);
                        Object value = method.invoke(bean);
                        if (saveNull) {
                            valueMap.put(fieldName, value);
                        } else if (value != null) {
                            valueMap.put(fieldName, value);
                        }
                        break;
                    }
                }

                //判断是否有该方法
                if (null == method) {
                    Log.i(TAG, "在" + bean.getClass().getName() + "中没有找到" + methodName + "方法");
                }
            } catch (SecurityException e1) {
                e1.printStackTrace();
            } catch (IllegalArgumentException e1) {
                //参数类型不匹配
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        // Returns the map actually filled, which differs from the argument when that argument was
        // null or empty.
        return valueMap;
    }

    /**
     * @param fieldName
     * @return String
     * @Title: changeFieldNametoSetMethodName
     * @Description: 将字段名变为方法名<br>
     * 比如：userName  --->setUserName
     */
    private static String changeFieldNametoSetMethodName(String fieldName) {
        // Blank input returns null instead of a method name.
        if (StringUtils.isBlank(fieldName)) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("set");
        // The result is "set" followed by the name as returned by StringUtils.capitalize; with the
        // lower-cased keys from the mapToBean variants, this is why the later comparison must
        // ignore case.
        sb.append(StringUtils.capitalize(fieldName));
        return sb.toString();
    }

    /**
     * @param fieldName
     * @return String
     * @Title: changeFieldNameToGetMethodName
     * @Description: 将字段名变为方法名<br>
     * 比如：userName  --->getUserName
     */
    private static String changeFieldNameToGetMethodName(String fieldName) {
        if (StringUtils.isBlank(fieldName)) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("get");
        // The get name is compared with exact, case-sensitive equals in the beanToMap variants,
        // unlike the case-insensitive set lookup.
        sb.append(StringUtils.capitalize(fieldName));
        return sb.toString();
    }

    /**
     * @param clazz
     * @param methodList <br>
     * @Title: getDeclaredGetMethodsWithExtends
     * @Description: 获取自身类及其父类中的geter 方法
     */
    private static void getDeclaredGetMethodsWithExtends(Class<?> clazz, List<Method> methodList) {
        // Recursion ends at Object, so its methods, such as getClass, are never collected. It
        // relies on getSuperclass eventually reaching Object, which holds for the bean classes
        // passed in.
        if (clazz.equals(Object.class)) {
            return;
        }
        Method[] method = clazz.getDeclaredMethods();
        //获取bean中的所有get方法
        for (int i = 0; i < method.length; i++) {
            String methodName = method[i].getName();
            // This is a prefix test only, so any method starting with get lands in the list,
            // whatever its parameters.
            if (methodName.startsWith("get")) {
                methodList.add(method[i]);
            }
        }
        getDeclaredGetMethodsWithExtends(clazz.getSuperclass(), methodList);
    }

    /**
     * @param clazz
     * @param methodList <br>
     * @Title: getDeclaredSetMethodsWithExtends
     * @Description: 获取自身类及其父类中的seter 方法
     */
    private static void getDeclaredSetMethodsWithExtends(Class<?> clazz, List<Method> methodList) {
        // Stops at Object like the getter variant; the subclass's methods are added before its
        // parent's.
        if (clazz.equals(Object.class)) {
            return;
        }
        Method[] method = clazz.getDeclaredMethods();
        //获取bean中的所有set方法
        for (int i = 0; i < method.length; i++) {
            String methodName = method[i].getName();
            // Prefix-only filter: parameter count and return type are not checked.
            if (methodName.startsWith("set")) {
                methodList.add(method[i]);
            }
        }
        getDeclaredSetMethodsWithExtends(clazz.getSuperclass(), methodList);
    }

    /**
     * @param clazz
     * @param methodList <br>
     * @Title: getDeclaredMethodsWithExtends
     * @Description: 获取所有的方法包括父类
     */
    @SuppressWarnings("unused")
    private static void getDeclaredMethodsWithExtends(Class<?> clazz, List<Method> methodList) {
        // Unlike the two collectors above, this adds every declared method regardless of name,
        // walking from the class up to Object.
        if (clazz.equals(Object.class)) {
            return;
        }
        Method[] method = clazz.getDeclaredMethods();
        //获取bean中的所有方法
        for (int i = 0; i < method.length; i++) {
            methodList.add(method[i]);
        }
        getDeclaredMethodsWithExtends(clazz.getSuperclass(), methodList);
    }

    /**
     * @param clazz <br>
     * @param methodNameList <br>
     * @Title: getDeclaredGetMethodNamesWithExtends
     * @Description: 获取所有的get方法名包括父类
     * @return: void
     */
    @SuppressWarnings("unused")
    private static void getDeclaredGetMethodNamesWithExtends(Class<?> clazz, List<String> methodNameList) {
        if (clazz.equals(Object.class)) {
            return;
        }
        Method[] method = clazz.getDeclaredMethods();
        //获取bean中的所有get方法名
        for (int i = 0; i < method.length; i++) {
            String methodName = method[i].getName();
            if (methodName.startsWith("get")) {
                // Only names are stored, so overloads and same-named methods at different levels
                // each add their own entry.
                methodNameList.add(method[i].getName());
            }

        }
        getDeclaredGetMethodNamesWithExtends(clazz.getSuperclass(), methodNameList);
    }

    /**
     * @param clazz <br>
     * @param methodNameList <br>
     * @Title: getDeclaredSetMethodNamesWithExtends
     * @Description: 获取所有的set方法名包括父类
     * @return: void
     */
    @SuppressWarnings("unused")
    private static void getDeclaredSetMethodNamesWithExtends(Class<?> clazz, List<String> methodNameList) {
        if (clazz.equals(Object.class)) {
            return;
        }
        Method[] method = clazz.getDeclaredMethods();
        //获取bean中的所有set方法名
        for (int i = 0; i < method.length; i++) {
            String methodName = method[i].getName();
            if (methodName.startsWith("set")) {
                // Names are appended subclass first, with duplicates across levels kept.
                methodNameList.add(method[i].getName());
            }

        }
        getDeclaredSetMethodNamesWithExtends(clazz.getSuperclass(), methodNameList);
    }

    /**
     * @param clazz <br>
     * @param methodNameList <br>
     * @Title: getDeclaredMethodNamesWithExtends
     * @Description: 获取所有的方法名包括父类
     */
    @SuppressWarnings("unused")
    private static void getDeclaredMethodNamesWithExtends(Class<?> clazz, List<String> methodNameList) {
        if (clazz.equals(Object.class)) {
            return;
        }
        Method[] method = clazz.getDeclaredMethods();
        //获取bean中的所有方法
        for (int i = 0; i < method.length; i++) {
            methodNameList.add(method[i].getName());
        }
        getDeclaredMethodNamesWithExtends(clazz.getSuperclass(), methodNameList);
    }

    /**
     * @param clazz       <br>
     * @param methodNameList <br>
     * @Title: getDeclaredFieldsWithExtends
     * @Description: 获取实体属性包括父类的
     */
    private static void getDeclaredFieldsWithExtends(Class<?> clazz, List<Field> methodNameList) {
        // The list parameter holds Field objects despite its name; the class's fields come before
        // those of each superclass.
        if (clazz.equals(Object.class)) {
            return;
        }
        Field[] fields = clazz.getDeclaredFields();
        //获取bean中的所有属性
        for (int i = 0; i < fields.length; i++) {
            methodNameList.add(fields[i]);
        }
        getDeclaredFieldsWithExtends(clazz.getSuperclass(), methodNameList);
    }

    /**
     * @param
     * @return Class<?>
     * @Title: convertPrimitiveClassToWrapperClass
     * @Description: <p>将传入的clazz进行转换 如果是基本类型的clazz 那么将其转换为包装类<br>
     * 如果不是基本类型 返回它本身
     */
    public static Class<?> convertPrimitiveClassToWrapperClass(Class<?> clazz) {
        // Only the six numeric primitives are mapped; boolean and char fall into the else branch
        // and come back unchanged.
        if (clazz == byte.class) {
            clazz = Byte.class;
        } else if (clazz == short.class) {
            clazz = Short.class;
        } else if (clazz == int.class) {
            clazz = Integer.class;
        } else if (clazz == long.class) {
            clazz = Long.class;
        } else if (clazz == float.class) {
            clazz = Float.class;
        } else if (clazz == double.class) {
            clazz = Double.class;
        } else {
            // Non-primitive classes such as Integer or BigDecimal are returned as given.
            return clazz;
        }
        return clazz;
    }

    /**
     * @param <br>
     * @return <br>
     * @Title: isDigitWrapperClass
     * @Description: 是否是常用数据类型的包装实体类
     */
    public static boolean isDigitWrapperClass(Class<?> clazz) {
        // BigDecimal and BigInteger are included and, like the six wrappers, have a String
        // constructor, so convertDigitValue can build any of them.
        if (clazz == java.lang.Byte.class || clazz == java.lang.Short.class || clazz == java.lang.Integer.class
                || clazz == java.lang.Long.class || clazz == java.lang.Float.class
                || clazz == java.lang.Double.class || clazz == java.math.BigDecimal.class || clazz == java.math.BigInteger.class) {
            return true;
        }
        return false;
    }

    /**
     * @Description: 是否是常用数据类型的基本类型
     */
    public static boolean isDigitPrimitiveClass(Class<?> clazz) {
        if (clazz == byte.class || clazz == short.class || clazz == int.class
                || clazz == long.class || clazz == float.class
                || clazz == double.class) {
            return true;
        }
        return false;
    }

    /**
     * Converts a value to a numeric target type by rendering it as text and calling the wrapper's
     * String constructor; for example, Integer 1 for an int setter becomes new Integer("1"). Null
     * or empty input yields null, and a non-numeric target returns the value unchanged. A parse
     * failure such as "3.5" for Integer arrives as an InvocationTargetException wrapping
     * NumberFormatException; it is printed and the original value is returned.
     */
    public static Object convertDigitValue(Class<?> clazz, Object value) {
        if (value == null || "".equals(value)) {
            return null;
        }
        if (isDigitWrapperClass(clazz) || isDigitPrimitiveClass(clazz)) {
            try {
                // Primitive targets are mapped to their wrapper first, because int.class and the
                // other primitives have no constructors.
                Class<?> wrapClass = convertPrimitiveClassToWrapperClass(clazz);
                Constructor<?> constructor = wrapClass.getConstructor(String.class);
                value = constructor.newInstance(value + "");
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        // For a primitive target the result is the boxed wrapper, which Method.invoke unboxes into
        // the primitive parameter.
        return value;
    }

    /**
     * @Description: 例子
     */
    public static void main(String[] args) {

        // Builds sample entries covering each conversion path: a Long, a String, a Character, an
        // Integer, a Date and a date string in the pattern mapToBean parses. No conversion is
        // called on the map.
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("id", 100L);
        m.put("name", "测试");
        m.put("gender", 'F');
        m.put("status", 1);
        m.put("created", new Date());
        m.put("modified", "2014-12-03 18:27:45");

    }

}
