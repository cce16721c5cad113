package com.alvator.data2.function;

import com.alvator.data2.DataType;

import java.util.List;

/**
 * The functions of the operations, by name (case is ignored):
 * <UL>
 * <LI>"Count": the number of values that are not null (Long), for any type</LI>
 * <LI>"Min", "Max": the least and greatest value, null when there is none, for any type</LI>
 * <LI>"Sum": the sum, Long for INTEGER, Double for DOUBLE</LI>
 * <LI>"Average": the average as Double, null when there is none, for numbers</LI>
 * <LI>"Percent": ranged; the share of the values in the sum of the range (0.25 for a quarter),
 * for numbers</LI>
 * </UL>
 * Null values are skipped.
 */
public class FunctionFactory implements IFunctionFactory {
    /**
     * A factory to share; it holds no state.
     */
    public static final FunctionFactory INSTANCE = new FunctionFactory();

    public Function getFunction(DataType type, String operation) {
        boolean numeric = type == DataType.INTEGER || type == DataType.DOUBLE;

        if ("Count".equalsIgnoreCase(operation))
            return new Count();
        if ("Min".equalsIgnoreCase(operation))
            return new Extreme(-1);
        if ("Max".equalsIgnoreCase(operation))
            return new Extreme(1);
        if (numeric && "Sum".equalsIgnoreCase(operation))
            return new Sum(type == DataType.INTEGER);
        if (numeric && "Average".equalsIgnoreCase(operation))
            return new Average();
        if (numeric && "Percent".equalsIgnoreCase(operation))
            return new Percent();

        throw new IllegalArgumentException("No operation " + operation + " for " + type);
    }

    private static class Count implements Function {
        public Object apply(List<Object> values) {
            long count = 0;
            for (Object value : values) {
                if (value != null)
                    count++;
            }
            return count;
        }
    }

    private static class Sum implements Function {
        Sum(boolean integral) {
            m_Integral = integral;
        }

        public Object apply(List<Object> values) {
            long lsum = 0;
            double dsum = 0;
            for (Object value : values) {
                if (value != null) {
                    lsum += ((Number)value).longValue();
                    dsum += ((Number)value).doubleValue();
                }
            }
            return m_Integral ? (Object)lsum : (Object)dsum;
        }

        private final boolean m_Integral;
    }

    private static class Average implements Function {
        public Object apply(List<Object> values) {
            double sum = 0;
            int count = 0;
            for (Object value : values) {
                if (value != null) {
                    sum += ((Number)value).doubleValue();
                    count++;
                }
            }
            return count == 0 ? null : sum / count;
        }
    }

    private static class Extreme implements Function {
        /**
         * @param sign -1 for the least value, 1 for the greatest
         */
        Extreme(int sign) {
            m_Sign = sign;
        }

        @SuppressWarnings("unchecked")
        public Object apply(List<Object> values) {
            Comparable<Object> result = null;
            for (Object value : values) {
                if (value != null && (result == null || m_Sign * result.compareTo(value) < 0))
                    result = (Comparable<Object>)value;
            }
            return result;
        }

        private final int m_Sign;
    }

    private static class Percent implements RangedFunction {
        public void setRange(List<Object> values) {
            m_Total = ((Number)new Sum(false).apply(values)).doubleValue();
        }

        public Object apply(List<Object> values) {
            double part = ((Number)new Sum(false).apply(values)).doubleValue();
            return part / m_Total;
        }

        private double m_Total;
    }
}
