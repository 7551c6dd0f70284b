/*
 * Builds a separable Gaussian blur as a pair of generated GLSL shaders and passes both sources to
 * GlFilter. Each generator computes the same normalized weights from blurSize and sigma. Each pair
 * of neighbouring taps is then merged into one sample, placed at a weighted offset and given the
 * pair's summed weight. The vertex shader precomputes up to 7 offset pairs into the
 * blurCoordinates varying. The fragment shader weights those samples and computes any further
 * pairs itself from the center coordinate. Both methods must derive the same pair count, because
 * the varying array length declared in each shader has to match.
 */
package blur;

import com.prilaren.camcorder.gl.filter.GlFilter;

public final class BlurFilter extends GlFilter {

    public BlurFilter(int blurSize, float sigma) {
        super(vertexShader(blurSize, sigma), fragmentShader(blurSize, sigma), true, false, 8);
    }

    private static String vertexShader(int blurSize, float sigma) {
        // Gaussian weights, normalized so that the symmetric kernel sums to 1
        float[] x = new float[blurSize + 2];
        float sumX = 0;
        for (int i = 0; i <= blurSize; i++) {
            // Math.max keeps each raw weight positive even when exp underflows for distant taps;
            // the constant factor in front cancels out once the weights are divided by sumX.
            float x1 = (1.0f / ((float) Math.sqrt(2.0f * (float) Math.PI * (float) Math.pow(sigma, 2.0f)))) *
                    Math.max((float) Math.exp(-(i * i) / (2.0f * (float) Math.pow(sigma, 2.0f))), Float.MIN_VALUE);
            x[i] = x1;
            // Every tap except the center appears on both sides of the kernel, so it is counted
            // twice; after the division below, x[0] + 2 * (x[1] + ... + x[blurSize]) equals 1.
            sumX += (i == 0 ? 1 : 2) * x1;
        }
        for (int i = 0; i <= blurSize; i++) {
            x[i] /= sumX;
        }

        // Two neighbouring taps are merged into one linearly interpolated sample
        int singleStepOffsetsCount = ((blurSize / 2) + (blurSize % 2));
        // Caps the pairs stored in the varying array at 7, that is 15 coordinates; the fragment
        // shader handles any pairs beyond that.
        final int MAX_SIZE = 7;
        int optimizedOffsetsSize = Math.min(singleStepOffsetsCount, MAX_SIZE);
        float[] optimizedGaussianOffsets = new float[optimizedOffsetsSize];
        for (int i = 0; i < optimizedOffsetsSize; i++) {
            float firstWeight = x[i * 2 + 1];
            float secondWeight = x[i * 2 + 2];
            float optimizedWeight = firstWeight + secondWeight;
            // The merged offset is the weighted mean of tap positions 2i + 1 and 2i + 2, so equal
            // weights at i = 0 give 1.5, and a heavier first tap pulls the offset toward 1.
            optimizedGaussianOffsets[i] = (firstWeight * (i * 2 + 1) + secondWeight * (i * 2 + 2)) / optimizedWeight;
        }

        StringBuilder vertexShaderStrBuilder = new StringBuilder();
        // The array holds one center coordinate plus a positive and a negative coordinate per
        // stored pair, and the fragment shader declares the same length.
        vertexShaderStrBuilder.append(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "\n" +
                        "uniform float texelWidthOffset;\n" +
                        "uniform float texelHeightOffset;\n" +
                        "\n" +
                        "varying vec2 blurCoordinates[" + (optimizedOffsetsSize * 2 + 1) + "];\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "gl_Position = position;\n" +
                        "\n" +
                        "vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n");
        vertexShaderStrBuilder.append(
                "blurCoordinates[0] = inputTextureCoordinate.xy;\n");
        for (int i = 0; i < optimizedOffsetsSize; i++) {
            // Odd indices get the positive offset and even indices the mirrored negative one, so
            // the fragment shader can give both the same weight.
            vertexShaderStrBuilder.append("blurCoordinates[" + (i * 2 + 1) + "] = inputTextureCoordinate.xy + singleStepOffset * " + optimizedGaussianOffsets[i] + ";\n" +
                    "blurCoordinates[" + (i * 2 + 2) + "] = inputTextureCoordinate.xy - singleStepOffset * " + optimizedGaussianOffsets[i] + ";\n");
        }
        vertexShaderStrBuilder.append(
                "}\n");
        return vertexShaderStrBuilder.toString();
    }

    /**
     * Repeats the weight and pair computation of vertexShader so that indices and array length
     * line up; a change to one must be made to the other.
     */
    private static String fragmentShader(int blurSize, float sigma) {
        float[] x = new float[blurSize + 2];
        float sumX = 0;
        for (int i = 0; i <= blurSize; i++) {
            float x1 = (1.0f / ((float) Math.sqrt(2.0f * (float) Math.PI * (float) Math.pow(sigma, 2.0f)))) *
                    Math.max((float) Math.exp(-(i * i) / (2.0f * (float) Math.pow(sigma, 2.0f))), Float.MIN_VALUE);
            x[i] = x1;
            sumX += (i == 0 ? 1 : 2) * x1;
        }
        for (int i = 0; i <= blurSize; i++) {
            x[i] /= sumX;
        }

        int singleStepOffsetsCount = ((blurSize / 2) + (blurSize % 2));
        final int MAX_SIZE = 7;
        int optimizedOffsetsSize = Math.min(singleStepOffsetsCount, MAX_SIZE);
        float[] optimizedGaussianWeights = new float[optimizedOffsetsSize];
        for (int i = 0; i < optimizedOffsetsSize; i++) {
            float firstWeight = x[i * 2 + 1];
            float secondWeight = x[i * 2 + 2];
            float optimizedWeight = firstWeight + secondWeight;
            // Only the summed weight is kept here; the matching offsets arrive through
            // blurCoordinates from the vertex shader.
            optimizedGaussianWeights[i] = optimizedWeight;
        }

        StringBuilder fragmentShaderStrBuilder = new StringBuilder();
        fragmentShaderStrBuilder.append(
                "uniform sampler2D inputImageTexture;\n" +
                        "uniform highp float texelWidthOffset;\n" +
                        "uniform highp float texelHeightOffset;\n" +
                        "\n" +
                        "varying highp vec2 blurCoordinates[" + (optimizedOffsetsSize * 2 + 1) + "];\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "lowp vec4 sum = vec4(0.0);\n");
        // The center sample uses the unmerged x[0], counted once.
        fragmentShaderStrBuilder.append("sum += texture2D(inputImageTexture, blurCoordinates[0]) * " + x[0] + ";\n");
        for (int i = 0; i < optimizedOffsetsSize; i++) {
            fragmentShaderStrBuilder.append("sum += texture2D(inputImageTexture, blurCoordinates[" + (i * 2 + 1) + "]) * " + optimizedGaussianWeights[i] + ";\n");
            fragmentShaderStrBuilder.append("sum += texture2D(inputImageTexture, blurCoordinates[" + (i * 2 + 2) + "]) * " + optimizedGaussianWeights[i] + ";\n");
        }

        // Offsets beyond the varying array are computed in the fragment shader
        if (singleStepOffsetsCount > optimizedOffsetsSize) {
            // Reached only when blurSize is above 14: blurSize 15 gives 8 pairs, so pair index 7
            // is written here with its offset and weight as literals.
            fragmentShaderStrBuilder.append("highp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n");
            for (int i = optimizedOffsetsSize; i < singleStepOffsetsCount; i++) {
                float firstWeight = x[i * 2 + 1];
                float secondWeight = x[i * 2 + 2];
                float optimizedWeight = firstWeight + secondWeight;
                float optimizedOffset = (firstWeight * (i * 2 + 1) + secondWeight * (i * 2 + 2)) / optimizedWeight;

                // Extra samples are offset from blurCoordinates[0], the center, in both directions
                // with the pair's summed weight, the same scheme as the stored pairs.
                fragmentShaderStrBuilder.append("sum += texture2D(inputImageTexture, blurCoordinates[0] + singleStepOffset * " + optimizedOffset + ") * " + optimizedWeight + ";\n");
                fragmentShaderStrBuilder.append("sum += texture2D(inputImageTexture, blurCoordinates[" + 0 + "] - singleStepOffset * " + optimizedOffset + ") * " + optimizedWeight + ";\n");
            }
        }

        fragmentShaderStrBuilder.append(
                "gl_FragColor = sum;\n" +
                        "}\n");
        return fragmentShaderStrBuilder.toString();
    }

}
